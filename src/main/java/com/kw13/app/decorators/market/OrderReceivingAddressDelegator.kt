/*
 * Manages the receiving-address block of an order screen. init stores the view and makes a tap
 * open the address list for a result. The host must call init first, because container is
 * lateinit, and must pass its activity results on to onActivityResult. onActivityResult reads the
 * address from the "address" extra. update stores it and either shows the empty-address text or
 * shows the name, phone and full address. isEmpty and getResult give the stored address to the
 * caller.
 */
package com.kw13.app.decorators.market

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.response.AddressItemBean
import com.kw13.lib.base.BaseDecorator

class OrderReceivingAddressDelegator(private val baseDecorator:BaseDecorator) {

    companion object {
        const val REQUEST_ADD = 1002
        const val REQUEST_EDIT = 1001
    }
    lateinit var container:View
    /**
     * Null means no address has been chosen yet; it decides both isEmpty and which view group
     * update shows.
     */
    private var address:AddressItemBean? = null

    fun init(view:View) {
        this.container = view
        this.container.onClick {
            gotoEdit()
        }
    }

    fun isEmpty(): Boolean {
        return this.address == null
    }

    fun getResult(): AddressItemBean? {
        return this.address
    }

    fun gotoEdit() {
        // Copied to a local so the null check can smart-cast it for the id access.
        val address = this.address
        if (address == null) {
            // -1 is passed as the id when no address is set yet.
            ReceivingAddressListDecorator.startForResult(baseDecorator.activity,REQUEST_EDIT,-1)
        } else {
            ReceivingAddressListDecorator.startForResult(baseDecorator.activity,REQUEST_EDIT,address.id)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode:Int, data: Intent?) {
        // Any RESULT_OK with data is handled, whatever the request code; if the "address" extra is
        // missing, the cast gives null and the block goes back to the empty-address text.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val addressItem = data.getSerializableExtra("address") as AddressItemBean?
            update(addressItem)
        }
    }

    fun update(address: AddressItemBean?) {
        this.address = address
        if (address == null) {
            container.findViewById<TextView>(R.id.tv_no_address_show).setVisible(true)
            container.findViewById<ConstraintLayout>(R.id.cl_address_holder).setVisible(false)
        } else {
            container.findViewById<TextView>(R.id.tv_no_address_show).setVisible(false)
            container.findViewById<ConstraintLayout>(R.id.cl_address_holder).setVisible(true)
            container.findViewById<TextView>(R.id.tv_base_info).text = "${address.name}  ${address.phone}"
            // Province, city, zone and street are joined with no separators, each passed through
            // safeValue.
            container.findViewById<TextView>(R.id.tv_address_detail).text = "${address.province.safeValue()}${address.city.safeValue()}${address.zone.safeValue()}${address.address.safeValue()}"
        }
    }
}
