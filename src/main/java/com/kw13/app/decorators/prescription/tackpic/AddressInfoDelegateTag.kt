/*
 * Shows and edits a patient's delivery address on a prescription screen, keeping the chosen
 * address in currentAddress. init binds the views, wires taps on the tip area and content layout
 * to the editor flow, and right away requests the patient's default address from the server.
 * Opening the editor looks the patient up by phone, then fetches their saved addresses and starts
 * either an address input screen or an address picker. The host must forward results to
 * onActivityResult, where the chosen address comes back. Every path ends in updateAddressShow,
 * whose stored value is what result, isEmpty and checkWithTip read.
 */
package com.kw13.app.decorators.prescription.tackpic

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenlenix.app.DLog
import com.zenlenix.utils.filter.EmojiUtil
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.AddressInputDecorator
import com.kw13.app.decorators.prescription.AddressSelectDecorator
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.Address
import com.kw13.app.model.bean.PatientAddressInfoBean
import com.kw13.app.model.bean.PatientAddressListBean
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.bean.PatientInfoBean
import com.kw13.app.model.bean.fill
import com.kw13.app.model.response.AddressItemBean
import com.kw13.app.model.response.PatientAdress
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.view.dialog.DialogFactory

/**
 * patientDele.result is read again on every call rather than cached, so a changed patient is seen
 * the next time the editor opens.
 */
class AddressInfoDelegateTag(val patientDele: PatientResult) {

    /**
     * These three are set only in init; any method that touches them before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: BusinessActivity
    private lateinit var container: View
    private lateinit var contentLayout: View

    /**
     * Null means no address: the content layout is hidden and the three text views are blank.
     */
    private var currentAddress: Address? = null

    fun init(view: View) {
        activity = view.context as BusinessActivity
        container = view.findViewById(R.id.address_layout)
        contentLayout = view.findViewById(com.kw13.proxylib.R.id.content_layout)
        view.findViewById<ConstraintLayout>(R.id.tip_show).onClick {
            openAddressEditor()
        }
        view.findViewById<LinearLayout>(R.id.content_layout).onClick {
            openAddressEditor()
        }
        // Clearing goes through updateAddressShow(null), so the stored address and the display are
        // reset together.
        container.findViewById<ImageView>(R.id.iv_clean_address).setOnClickListener {
            updateAddressShow(null)
        }

        requestDefaultAddressOfPatient()
    }

    /**
     * 加载患者的默认地址
     */
    private fun requestDefaultAddressOfPatient() {
        // Both id and phone must be available; otherwise no request is made and the panel stays
        // empty until the user picks an address.
        patientDele.result?.let { patient ->
            if (CheckUtils.isAvailable(patient.id) && CheckUtils.isAvailable(patient.phone)) {
                requestDefaultAddress(patient.id!!, patient.phone!!)
            }
        }
    }

    private fun openAddressEditor() {
        // The editor receives the current address as its starting values, or a blank Address when
        // none is shown yet.
        var address = currentAddress
        if (address == null) {
            address = Address()
        }
        // Requires patientDele.result to be set; the !! throws when it is null.
        val parentInfo = patientDele.result!!
        DLog.d("address",parentInfo.toString())
        // With a phone the editor opens only after asynchronous lookups. Without one, the input
        // screen opens at once with no patient id.
        if (CheckUtils.isAvailable(parentInfo.phone)) {
            requestPatientInfoByPhone(parentInfo.phone!!, address)
        } else {
            val patientName = parentInfo.name.safeValue()
            val patientPhone = parentInfo.phone.safeValue()
            AddressInputDecorator.actionStart(
                activity,
                DoctorConstants.RequestCode.ONLINE_ADD_ADDRESS,
                address,
                null,
                null,
                patientName,
                patientPhone,
                skipSyncInfo = false
            )
        }

        // This event fires on every tap, in both branches, before any lookup has finished.
        KwDataEvent.onEvent("profile",null)
    }

    /**
     * Public so the host can also push an address in. It is the only place currentAddress is
     * assigned, which keeps the stored value and the visible text in step.
     */
    fun updateAddressShow(address: Address?) {
        currentAddress = address
        if (address != null) {
            contentLayout.visibility = View.VISIBLE
            container.findViewById<TextView>(R.id.tv_patient_name).text = address.name.toString()
            container.findViewById<TextView>(R.id.tv_patient_phone).text = address.phone.toString()
            // The parts are joined with no separator, so the detail line reads as one run of
            // province, city, zone and street.
            container.findViewById<TextView>(R.id.address_detail_show).text = address.province + address.city + address.zone + address.addressDetail
        } else {
            contentLayout.visibility = View.GONE
            container.findViewById<TextView>(R.id.tv_patient_name).text =""
            container.findViewById<TextView>(R.id.tv_patient_phone).text =""
            container.findViewById<TextView>(R.id.address_detail_show).text =""
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed screen returns early, leaving the current address untouched.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            DoctorConstants.RequestCode.SELECT_PATEINT -> {
                val patient = data?.getParcelableExtra<PatientBean>("patient_info")
                patient?.run {
                    // The old patient's address is cleared first, so it is not left showing if the
                    // new patient's default request fails. The new patient must have an id,
                    // because of the !!.
                    updateAddressShow(null)
                    requestDefaultAddress(this.id!!, this.phone.safe())
                }
            }
            DoctorConstants.RequestCode.ONLINE_ADD_ADDRESS -> {
                // A missing "address" extra gives null, which clears the display.
                val address = data?.getParcelableExtra<Address>("address")
                updateAddressShow(address)

            }
            DoctorConstants.RequestCode.SELECT_PATEINT_ADDRESS -> {
                val patientAddess = data?.getParcelableExtra<PatientAddressInfoBean>("address")
                if (patientAddess != null) {
                    // The picker returns a PatientAddressInfoBean. It is copied field by field
                    // into a PatientAdress, ids alongside names, so that Address.fill can turn it
                    // into an Address.
                    val realAddress = PatientAdress()
                    realAddress.id = patientAddess.id
                    realAddress.name = patientAddess.name
                    realAddress.phone = patientAddess.phone

                    realAddress.province = patientAddess.province
                    realAddress.city = patientAddess.city
                    realAddress.zone = patientAddess.zone
                    realAddress.address = patientAddess.address

                    realAddress.province_id = patientAddess.province_id
                    realAddress.city_id = patientAddess.city_id
                    realAddress.zone_id = patientAddess.zone_id

                    val address = Address().fill(realAddress)
                    updateAddressShow(address)
                }
            }
        }
    }

    private fun requestDefaultAddress(id: String, phone: String) {
        // The loading indicator is hidden in both onSuccess and onError, so it cannot stay on
        // after this request.
        activity.showLoading()
        DoctorHttp.api()
            .patientsDefaultAddressByPhone(id, phone)
            .compose(activity.netTransformer())
            .map { toAddress(it) }
            .subscribe(simpleNetAction<Address> {
                onSuccess {
                    activity.hideLoading()
                    updateAddressShow(it)
                }
                onError {
                    activity.hideLoading()
                }
            })
    }

    private fun toAddress(bean: AddressItemBean): Address {
        val address = Address()
        return address.fill(bean)
    }

    private fun requestPatientInfoByPhone(phone: String, address: Address) {
        // The loading shown here is hidden by this method only on error or when no patient is
        // found. In the found branch it stays on through requestAddressList and is hidden in that
        // method's onFinish.
        activity.showLoading()
        DoctorHttp.api()
            .getPatientInfoByPhone(phone)
            .compose(activity.netTransformer())
            .subscribe(simpleNetAction<PatientInfoBean> {
                onSuccess {
                    // A null patient means the phone is not registered. The input screen then
                    // opens without a patient id, just as when there is no phone.
                    if (it != null) {
                        requestAddressList(it, address)
                    } else {
                        activity.hideLoading()
                        val parentInfo = patientDele.result!!
                        AddressInputDecorator.actionStart(
                            activity,
                            DoctorConstants.RequestCode.ONLINE_ADD_ADDRESS,
                            address,
                            null,
                            null,
                            parentInfo.name.safeValue(),
                            parentInfo.phone.safeValue(),
                            skipSyncInfo = false
                        )
                    }
                }
                onError {
                    activity.hideLoading()
                }
            })
    }

    private fun requestAddressList(patient: PatientInfoBean, address: Address) {
        DoctorHttp.api()
            .getPatientAddressList(patient.id)
            .compose(activity.netTransformer())
            .subscribe(simpleNetAction<PatientAddressListBean> {
                onSuccess {
                    // The input screen opens only when there is no default and the list is null or
                    // empty. Here it gets patient.id, which the other input launches do not pass.
                    if (it.defaultX == null && (it.addresses == null || it.addresses.size == 0)) {
                        val parentInfo = patientDele.result!!
                        AddressInputDecorator.actionStart(
                            activity,
                            DoctorConstants.RequestCode.ONLINE_ADD_ADDRESS,
                            address,
                            patient.id,
                            null,
                            parentInfo.name.safeValue(),
                            parentInfo.phone.safeValue(),
                            skipSyncInfo = false
                        )
                    } else {
                        // Otherwise the picker opens with every saved address, and its choice
                        // returns under SELECT_PATEINT_ADDRESS.
                        val addressList = it.toPatientAddressInfoBeanList()
                        AddressSelectDecorator.actionStart(
                            activity,
                            DoctorConstants.RequestCode.SELECT_PATEINT_ADDRESS,
                            addressList,
                            patient.id,
                            patient.name,
                            patient.phone,
                            patient.phoneEtShow
                        )
                    }
                }
                // onFinish hides the loading whether the list request succeeds or fails.
                onFinish {
                    activity.hideLoading()
                }
            })
    }

    val result: Address? get() {
        return currentAddress
    }

    /**
     * A true result does not make checkWithTip fail, so callers needing an address must check this
     * separately.
     */
    fun isEmpty(): Boolean {
        return currentAddress == null
    }

    /**
     * A null address passes both checks and returns true. A non-null address needs every region
     * name and id plus a detail line. For example, province "A" with provinceId null fails and
     * opens the alert.
     */
    fun checkWithTip(): Boolean {
        val currentAddress = currentAddress
        var pass = true
        if (currentAddress != null) {
            pass = CheckUtils.isAvailable(currentAddress.province) &&
                    currentAddress.provinceId != null &&
                    CheckUtils.isAvailable(currentAddress.city) &&
                    currentAddress.cityId != null &&
                    CheckUtils.isAvailable(currentAddress.zone) &&
                    currentAddress.zoneId != null &&
                    CheckUtils.isAvailable(currentAddress.addressDetail)
        }
        if (!pass) {
            // The alert is skipped if init never ran, but the method still returns false.
            if (::activity.isInitialized) {
                DialogFactory.alert(
                    activity.supportFragmentManager,
                    activity.getString(R.string.dialog_title),
                    "患者收货地址格式不正确，请重新填写",
                    "立即填写",
                    View.OnClickListener {
                        openAddressEditor()
                    }
                )
            }
            return false
        }
        // Runs only after the format check passed. Any emoji in the detail line blocks submission.
        if (EmojiUtil.containsEmoji(currentAddress?.addressDetail.safeValue())) {
            // 包含表情
            val emoji = StringBuffer()
            this.currentAddress?.run {
                addressDetail?.run {
                    // Each char is tested on its own and matching ones are collected, so the
                    // dialog can name the offending characters.
                    for (element in this) {
                        if (EmojiUtil.containsEmoji(element.toString())) {
                            emoji.append(element)
                        }
                    }
                }
            }

            // Confirming reopens the editor. Whatever it returns comes back through
            // onActivityResult and updateAddressShow.
            DialogFactory.confirm(
                activity.supportFragmentManager,
                "提示",
                "详细地址中特殊字符" + emoji + "无法传输至药房请修改后支付",
                "立即修改",
                View.OnClickListener {
                    openAddressEditor()
                })
            return false
        }
        return pass
    }


    fun scrollToAddress() {
        // The lookup runs inside container, which was itself found by address_layout, so it finds
        // a nested view with that id or null.
        val view = container.findViewById<LinearLayout>(R.id.address_layout)
        PrescribeHelper.notifyScrollTo(view)
    }
}
