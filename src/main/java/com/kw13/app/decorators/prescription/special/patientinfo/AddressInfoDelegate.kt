/*
 * Runs the recipient-address section of a prescription form. init binds the views, creates a
 * PatientRepo and observes its LiveData. A patient-address lookup then opens either a selection
 * screen or an input screen. The chosen address comes back through onActivityResult and passes
 * through updateAddress, which stores it, notifies onUpdatePatientAddress and redraws the views.
 * The patient's id, name and phone come from an optional PatientInfoDelegate. init must run before
 * any other method, because hostDecorator and repo are lateinit.
 */
package com.kw13.app.decorators.prescription.special.patientinfo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.zenlenix.utils.filter.EmojiUtil
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.prescription.AddressInputDecorator
import com.kw13.app.decorators.prescription.AddressSelectDecorator
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.special.PatientRepo
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.Address
import com.kw13.app.model.bean.fill
import com.kw13.app.model.bean.PatientAddressInfoBean
import com.kw13.app.model.bean.PatientInfoBean
import com.kw13.app.model.response.PatientAdress
import com.kw13.lib.base.BaseDecorator

class AddressInfoDelegate {

    private lateinit var hostDecorator: BaseDecorator
    /**
     * Source of the patient id, name and phones; when it is null, loadDefaultPatientAddress
     * reports false at once.
     */
    private var patientDelegate: PatientInfoDelegate? = null

    /**
     * Created in init from the decorator's netLifecycleObserver; its loadingState and
     * patientAddress are observed there.
     */
    private lateinit var repo: PatientRepo

    // region 收货地址
    private var addressEmptyArea: View? = null
    /**
     * Besides display, this view gates result: if init never found rlyAddressArea, result stays
     * null.
     */
    private var addressArea: View? = null
    private var nameText: TextView? = null
    private var phoneText: TextView? = null
    private var addressText: TextView? = null
    private var deleteView: View? = null
    /**
     * Current recipient address; null means the empty area is shown and check skips the address
     * rules.
     */
    private var address: Address? = null

    /**
     * Gets true when a fetched default was applied or an existing address was kept, and false
     * otherwise.
     */
    var onLoadDefaultPatientAddress: ((done: Boolean) -> Unit)? = null
    /**
     * Fired on every updateAddress, including null from the delete button, but not by clear.
     */
    var onUpdatePatientAddress: ((Address?) -> Unit)? = null

    /**
     * Returns null for a null address or a valid name, otherwise the first failing message. The
     * order is length, character range, emoji, then title words. For example, a one-character name
     * fails the 2–20 length rule, and "王先生" passes the range check but is rejected because it
     * contains "先生".
     */
    private fun validateRecipientName(address: Address?): String? {
        address ?: return null
        if (address.name.safeValue().isEmpty() ||
                address.name.safeValue().length < 2 ||
                address.name.safeValue().length >20
        ) {
            return "收货人姓名最多只能输入2-20个汉字"
        }
        // 只允许 \u2e80-\ufe4f 范围内的字符
        val realName = "^[⺀-﹏]*$".toRegex()

        // Digits and Latin letters fall outside the range and fail here; an empty name would match
        // "*" but was already rejected by the length rule.
        if (!realName.matches(address.name.safeValue()))
            return "收货人姓名不支持输入数字、大小写字母"

        if (EmojiUtil.containsEmoji(address.name.safeValue()))
            return "收货人姓名不支持输入特殊字符、表情"

        // Uses a substring match, so a title word anywhere in the name rejects it.
        val errorName = "先生,男士,小姐,女士,男士/小姐,先生/女士"
        errorName.split(",").forEach {
            if (address.name.safeValue().contains(it)) return "请填写收货人真实姓名"
        }
        return null
    }

    /**
     * 校验收货地址，出错时通过 callback 返回提示信息
     */
    fun check(callback: (String) -> Unit): Boolean {
        // When address is null, both run blocks are skipped and validateRecipientName returns
        // null, so check returns true for an empty address.
        address?.run {
            // The text fields must be available, while the ids only need to be non-null.
            if (!CheckUtils.isAvailable(province) || provinceId == null || !CheckUtils.isAvailable(city) || cityId == null ||
                    !CheckUtils.isAvailable(zone) || zoneId == null || !CheckUtils.isAvailable(addressDetail)
            ) {
                callback("患者收货地址格式不正确，请重新填写")
                return false
            }
        }

        val nameMessage = validateRecipientName(address)
        // A non-empty message means validation failed; it is passed to the callback and check
        // stops.
        if (CheckUtils.isAvailable(nameMessage)) {
            callback(nameMessage.safeValue())
            return false
        }

        address?.run {
            if (EmojiUtil.containsEmoji(addressDetail.safeValue())) {
                val errorInput = StringBuffer()
                // Collects each offending character so the message can show the user what to
                // remove.
                addressDetail?.forEach { word ->
                    if (EmojiUtil.containsEmoji(word.toString())) errorInput.append(word)
                }
                callback("详细地址中特殊字符${errorInput}无法传输至药房请修改后支付")
                return false
            }
        }
        return true
    }

    @SuppressLint("SetTextI18n")
    private fun refreshViews() {
        val doctor = DoctorApp.getDoctor()
        // Masking is off when there is no logged-in doctor.
        val hidePatientInfo = doctor?.need_hidephone ?: false
        // Exactly one of the empty area and the filled area is visible at a time.
        addressEmptyArea?.setVisible(address == null)
        addressArea?.setVisible(address != null)
        address?.run {

            nameText?.text = this.name.safeValue()
            // phoneShow takes priority. For example, with phoneShow empty and need_hidephone true,
            // the phone is passed through StringUtils.coverPhone; otherwise the raw phone is
            // shown.
            phoneText?.text =
                when {
                    CheckUtils.isAvailable(this.phoneShow.safeValue()) -> this.phoneShow.safeValue()
                    hidePatientInfo -> StringUtils.coverPhone(this.phone.safeValue())
                    else -> this.phone.safeValue()
                }

            // The parts are joined with no separators.
            addressText?.text = this.province.safeValue() + this.city.safeValue() + this.zone.safeValue() +
                    this.addressDetail.safeValue()
        }

    }


    /**
     * Reached only from the patientAddress observer, when the patient is non-null and the list has
     * at least one entry.
     */
    private fun openAddressSelect(patient: PatientInfoBean, addresses: List<PatientAddressInfoBean>) {
        val p = patientDelegate?.result
        // Request code SELECT_PATEINT_ADDRESS must match the branch in onActivityResult. The name
        // and shown phone come from the patient delegate, and the patient's phone is passed as the
        // masked phone.
        AddressSelectDecorator.actionStart(
            hostDecorator.activity,
            DoctorConstants.RequestCode.SELECT_PATEINT_ADDRESS,
            ArrayList(addresses),
            patient.id,
            p?.name.safeValue(),
            patient.phone,
                p?.phoneEtShow.safeValue())
    }


    private fun openAddressInput() {
        // With no current address, a new Address is passed so the input screen starts empty.
        val address = address ?: Address()
        val patient = patientDelegate?.result
        val maskPhone = patient?.phone.safeValue()
        val realPhone = patient?.phoneEtShow.safeValue()
        val name = patient?.name.safeValue()
        // Request code ONLINE_ADD_ADDRESS must match the branch in onActivityResult.
        AddressInputDecorator.actionStart(
            hostDecorator.activity,
            DoctorConstants.RequestCode.ONLINE_ADD_ADDRESS,
            address,
            fillName = name,
            fillPhone = maskPhone,
            fillPhoneShow = realPhone
        )
    }


    fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        // Cancelled or failed results are ignored and the current address is left as it is.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                DoctorConstants.RequestCode.ONLINE_ADD_ADDRESS -> {
                    val result = data?.getParcelableExtra<Address>("address")
                    updateAddress(result)
                }
                DoctorConstants.RequestCode.SELECT_PATEINT_ADDRESS -> {
                    val result = data?.getParcelableExtra<PatientAddressInfoBean>("address")
                    // A null result is ignored here, while a null result for ONLINE_ADD_ADDRESS
                    // clears the current address.
                    if (result != null) {
                        // Copies the selected bean field by field into a PatientAdress so that
                        // Address().fill can build the Address; no shown-phone field is copied.
                        val r = PatientAdress()
                        r.id = result.id
                        r.name = result.name
                        r.phone = result.phone
                        r.province = result.province
                        r.city = result.city
                        r.zone = result.zone
                        r.address = result.address
                        r.province_id = result.province_id
                        r.city_id = result.city_id
                        r.zone_id = result.zone_id
                        updateAddress(Address().fill(r))

                    }
                }
            }
        }
    }


    /**
     * 检测是否存在患者默认地址
     * 如果有则将其设置
     * ignorePreAddress true 不考虑处方已有地址
     */
    fun loadDefaultPatientAddress(id: String? = "", ignorePreAddress: Boolean = true) {
        // Every exit path invokes onLoadDefaultPatientAddress exactly once, synchronously or from
        // the repo callback.
        val p = patientDelegate
        if (p == null) {
            onLoadDefaultPatientAddress?.invoke(false)
            return
        }
        val patientId = p.result.id
        val maskPhone = p.result.phone
        // Falls back to the id argument. For example, if result.id is unavailable and id is "12",
        // "12" is used, but only if the patient's phone is also available.
        val patientId1 = if (CheckUtils.isAvailable(patientId)) {
            patientId
        } else {
            id
        }
        if (CheckUtils.isAvailable(patientId1) && CheckUtils.isAvailable(maskPhone)) {
            // With ignorePreAddress false and an address already set, no request is made and the
            // callback gets true.
            if (ignorePreAddress || address == null) {
                // Only a non-null response replaces the address; a null response leaves any
                // existing address in place.
                repo.getPatientDefaultAddress(patientId1.safeValue(), maskPhone.safeValue()) { addresses ->
                    if (addresses != null) {
                        updateAddress(addresses)
                    }
                    onLoadDefaultPatientAddress?.invoke(addresses != null)
                }
            } else {
                onLoadDefaultPatientAddress?.invoke(address != null)
            }
        } else {
            onLoadDefaultPatientAddress?.invoke(false)
        }
    }

    /**
     * Stores the address before notifying, so listeners and refreshViews both see the new value.
     */
    fun updateAddress(address: Address?) {
        this.address = address
        onUpdatePatientAddress?.invoke(address)
        refreshViews()
    }

    /**
     * With a phone available, nothing opens here directly: getPatientAddress feeds
     * repo.patientAddress, and the observer set up in init opens the select or input screen.
     */
    fun checkAndGotoEdit() {
        val p = patientDelegate?.result
        val phone = p?.phone.safeValue()
        if (CheckUtils.isAvailable(phone)) {
            repo.getPatientAddress(phone)
        } else {
            openAddressInput()
        }
    }



    /**
     * Unlike updateAddress(null), this does not fire onUpdatePatientAddress.
     */
    fun clear() {
        address = null
        refreshViews()
    }

    /**
     * Does nothing before init or when the layout has no address area.
     */
    fun scrollToAddressArea() {
        addressArea?.let {
            PrescribeHelper.notifyScrollTo(it)
        }
    }

    fun init(view: View, decorator: BaseDecorator, patientInfoDelegate: PatientInfoDelegate? = null) {
        val netLifecycleObserver = decorator.netLifecycleObserver
        repo = PatientRepo(netLifecycleObserver)
        addressEmptyArea = view.findViewById(R.id.rlyAddressEmptyArea)
        addressArea = view.findViewById(R.id.rlyAddressArea)
        nameText = view.findViewById(R.id.tvName)
        phoneText = view.findViewById(R.id.tvPhone)
        addressText = view.findViewById(R.id.tvAddress)
        deleteView = view.findViewById(R.id.addressDelete)
        // Both areas share one handler, so tapping either one starts the same lookup-or-input
        // flow.
        addressEmptyArea?.onClick { checkAndGotoEdit() }
        addressArea?.onClick { checkAndGotoEdit() }
        // Goes through updateAddress so listeners learn the address was removed.
        deleteView?.onClick {
            updateAddress(null)
        }
        hostDecorator = decorator
        this.patientDelegate = patientInfoDelegate
        // Both observers are tied to the host activity's lifecycle and mirror the repo's request
        // state in the decorator's loading UI.
        repo.loadingState.observe(hostDecorator.activity, Observer {
            if (it) {
                hostDecorator.showLoading()
            } else {
                hostDecorator.hideLoading()
            }
        })
        repo.patientAddress.observe(hostDecorator.activity, Observer {
            // The emitted value is destructured into the patient and their address list.
            val (patient, addresses) = it
            if (patient != null && addresses.isNotEmpty()) {
                openAddressSelect(patient, addresses)
            } else {
                openAddressInput()
            }
        })
    }

    //endregion

    /**
     * 获取结果
     */
    val result: Address?
        get() {
            // Returns null whenever the address area was not bound, whatever address holds.
            if (addressArea == null) return null
            return address
        }
}
