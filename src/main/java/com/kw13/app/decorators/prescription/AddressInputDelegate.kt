/*
 * Drives an address form with four rows: recipient, phone, area and detail, bound to their views
 * in init. init must run before any other member because the rows are lateinit. The area is picked
 * in an AddressSelectDialog that is created on the first tap. Its callback stores the province,
 * city and zone and shows their names in the area row. init also reads an optional Address from
 * the bundle argument "data", which sets edit mode and prefills the rows. result builds a new
 * Address from the rows and the stored area, or returns null.
 */
package com.kw13.app.decorators.prescription

import android.view.View
import android.widget.RelativeLayout
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.Address
import com.kw13.app.model.bean.City
import com.kw13.app.model.bean.Province
import com.kw13.app.model.bean.Zone
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity

class AddressInputDelegate(private val decorator: BaseDecorator) {
    private var province: Province? = null
    private var city: City? = null
    private var zone: Zone? = null

    private lateinit var addresseeInputItem: SingleInputDelegate
    private lateinit var phoneInputItem: SingleInputDelegate
    private lateinit var areaInputItem: SingleTextDelegate
    private lateinit var detailInputItem: SingleInputDelegate
    private lateinit var container: View
    private var selectDialog: AddressSelectDialog? = null
    private var address: Address? = null
    private var editMode: Boolean = false
    /**
     * The area row shows the province, city and zone names joined with no separator.
     */
    private fun setAddressZone(province: Province?, city: City?, zone: Zone?) {
        this.province = province
        this.city = city
        this.zone = zone
        areaInputItem.setText(
            safe(province?.name)
                    + safe(city?.name)
                    + safe(zone?.name)
        )
    }

    val isEdit: Boolean
        get() = editMode

    /**
     * A fully empty form gives null with no toast, because the empty check short-circuits before
     * validateInput. A partly filled form runs validation, and on failure it shows that method's
     * toast and also returns null.
     */
    val result: Address?
        get() {
            if (!isInputEmpty && validateInput()) {
                val address = Address()
                address.provinceBean = province
                address.cityBean = city
                address.zoneBean = zone
                address.addressDetail = detailInputItem.result
                address.name = addresseeInputItem.result
                address.phone = phoneInputItem.result
                return address
            }
            return null
        }

    /**
     * clear resets the rows and the area, and drops the dialog so the next tap builds a new one.
     * editMode and the loaded address are left as they were.
     */
    fun clear() {
        fillInputs(null)
        selectDialog = null
    }

    /**
     * The form counts as empty only when all three text rows lack a value and no province, city or
     * zone is set.
     */
    private val isInputEmpty: Boolean
        get() = (!CheckUtils.isAvailable(addresseeInputItem.result)
                && !CheckUtils.isAvailable(phoneInputItem.result)
                && !CheckUtils.isAvailable(detailInputItem.result)
                && province == null
                && city == null
                && zone == null)

    fun init(view: View) {
        container = view
        addresseeInputItem = SingleInputDelegate("收件人", "请输入收件人姓名")
        phoneInputItem = SingleInputDelegate("联系电话", "请输入手机号码")
        areaInputItem = SingleTextDelegate("所在城市", "请选择省市区、乡镇等")
        detailInputItem = SingleInputDelegate("详细地址", "请输入街道地址")
        addresseeInputItem.init(container.findViewById(R.id.name_show))
        phoneInputItem.init(container.findViewById(R.id.phone_show))
        areaInputItem.init(container.findViewById(R.id.area_show))
        detailInputItem.init(container.findViewById(R.id.detail_show))
        container.findViewById<RelativeLayout>(R.id.area_show).onClick {
            if (selectDialog == null) {
                selectDialog = AddressSelectDialog(decorator.activity as BusinessActivity)
                selectDialog?.onSelectComplete = { p: Province?,
                                                   c: City?,
                                                   z: Zone? ->
                    setAddressZone(p,c,z)
                }
            }
            // The dialog is re-seeded with the current selection on every tap, so a reused dialog
            // reflects later changes made through fillInputs.
            selectDialog?.setInitSelect(province, city, zone)

            selectDialog?.show()
        }

        // A missing bundle or key gives null, so editMode stays false and fillInputs clears every
        // row.
        address = decorator.bundleArgs?.get("data") as Address?
        editMode = address != null
        fillInputs(address)
    }

    /**
     * The checks run in a fixed order and only the first failure is toasted. For example, an empty
     * name with an empty phone reports only the name. A zone is not required: province and city
     * are enough.
     */
    private fun validateInput(): Boolean {
        return if (!CheckUtils.isAvailable(addresseeInputItem.result)) {
            ToastUtils.show("请填写收货人姓名")
            false
        } else if (!CheckUtils.isAvailable(phoneInputItem.result)) {
            ToastUtils.show("请填写收货人手机号")
            false
        } else if (province == null || city == null) {
            ToastUtils.show("请选择所在地区")
            false
        } else if (!CheckUtils.isAvailable(detailInputItem.result)) {
            ToastUtils.show("请输入详细地址")
            false
        } else {
            true
        }
    }

    private fun fillInputs(address: Address?) {
        addresseeInputItem.setText(safeValue(address?.name))
        detailInputItem.setText(safeValue(address?.addressDetail))
        phoneInputItem.setText(StringUtils.formatPhone(safeValue(address?.phone)))
        // A null address also clears the area selection.
        if (address == null) {
            setAddressZone(null, null, null)
            return
        }
        // If the address lacks a province or city name, setAddressZone is skipped, so the area
        // selection from before the call stays in place.
        if (CheckUtils.isAvailable(address.province) && CheckUtils.isAvailable(address.city)) {
            val province = Province(safe(address.province), address.provinceId!!)
            val city = City(safe(address.city), address.cityId!!, address.provinceId!!)
            // Once province and city names are present, provinceId and cityId must be non-null,
            // or !! throws. Zone is built when zoneId is present, even when its name is empty.
            val zone = address.zoneId?.let { Zone(safe(address.zone), it, address.cityId!!) }
            setAddressZone(province, city, zone)
        }
    }
}
