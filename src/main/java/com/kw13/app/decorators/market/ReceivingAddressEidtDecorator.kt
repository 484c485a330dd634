/*
 * Screen decorator for adding or editing a receiving address. When the view is created it builds
 * an AddressInputDelegate over the layout, reads the address ID from the launch bundle, sets the
 * title by edit mode and wires the confirm button to save. Save sends an update or an add request
 * built from the delegate's result. On success it returns the address, carrying the server's id,
 * to the caller as RESULT_OK and closes. Companion helpers open the screen by route, optionally
 * passing an address and its id.
 */
package com.kw13.app.decorators.market

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.os.bundleOf

import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.AddressInputDelegate
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.Address
import com.kw13.app.model.bean.toAddressItemBean
import com.kw13.app.model.bean.toCommitAddress
import com.kw13.app.model.response.AddressItemBean
import com.kw13.app.model.response.AddressUpdateBean
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

class ReceivingAddressEidtDecorator: BaseDecorator(), Decorator.InstigateGetLayoutId {
    lateinit var addressInputDelegate: AddressInputDelegate

    /**
     * -1 means no ID was passed in; in edit mode this makes the screen close at once.
     */
    private var addressId : Int = -1                    //编辑状态时当前地址ID

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addressInputDelegate = AddressInputDelegate(this)
        addressInputDelegate.init(view)
        bundleArgs?.run{
            addressId = getInt(ADDRESS_ID, -1)
        }
        //设置标题
        decorators.setTitle(if(addressInputDelegate.isEdit()) "编辑收货地址" else "新增收货地址")
        //提交
        view.findViewById<TextView>(R.id.confirm_btn).onClick {
            save()
        }

        // An update request needs a real id, so edit mode without one shows a toast and finishes
        // instead of letting the user submit.
        if(addressInputDelegate.isEdit() && addressId == -1){
            ToastUtils.show("获取地址信息失败")
            decorated.finish()
        }
    }

    private fun save() {
        // If the delegate returns null, no request is sent and nothing else happens.
        addressInputDelegate.getResult()?.let{ address ->
            val but = when (addressInputDelegate.isEdit()) {
                true -> DoctorHttp.api().updateDoctorReceivingAddress(addressId, address.toCommitAddress())
                false -> DoctorHttp.api().addDoctorReceivingAddress(address.toCommitAddress())
            }
            showLoading()
            but.compose(netTransformer()).subscribe(simpleNetAction<AddressUpdateBean> {
                onSuccess {
                    // The returned bean is built from the local input, and only the id comes from
                    // the server reply, so an added address gets its new id.
                    val addressItemBean = address.toAddressItemBean()
                    addressItemBean.id = it.id
                    setResultAndFinish(addressItemBean)
                }
                onFinish { hideLoading() }
            })
        }
    }

    private fun setResultAndFinish(addressItemBean: AddressItemBean) {
        // The caller reads the result extra under the key "address".
        decorated.setResult(Activity.RESULT_OK, Intent().also {
            it.putExtra("address", addressItemBean)
        })
        decorated.finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_market_address_eidt
    }

    companion object{
        const val ADDRESS_ID = "address_id"

        fun start(context: Context) {
            IntentUtils.gotoActivity(context, "market/address/edit")
        }

        fun startForResult(context: Context, requestCode: Int) {
            IntentUtils.gotoActivityForResult(context, "market/address/edit", requestCode)
        }

        /**
         * The address goes under "data" and its id under ADDRESS_ID, which onViewCreated reads
         * back with -1 as the default.
         */
        fun startForResult(context: Context, requestCode: Int, address: Address?, addressId: Int) {
            IntentUtils.gotoActivityForResult(context, "market/address/edit", requestCode, bundleOf(
                    "data" to address,
                    ADDRESS_ID to addressId))
        }
    }
}
