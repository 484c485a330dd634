/*
 * Coordinates the patient, diagnosis and address delegates for the patient section of an online
 * prescription. init reads the bundle to decide whether a patient is already bound, wires the
 * add-patient button, and defers the init-success signal until the default address has loaded.
 * check runs the patient, diagnosis and address checks in that order, stopping at the first
 * failure with a dialog. saveData copies the delegates' results into the form, and update refills
 * the delegates from a saved PrescriptionBean. onActivityResult routes a picked patient or address
 * back into the delegates.
 */
package com.kw13.app.decorators.prescription.special.patientinfo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.patient.PatientAddPatientDecorator
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.special.BaseOnlineDelegateTag
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.Address
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.bean.VideoPrescription
import com.kw13.app.model.bean.fill
import com.kw13.app.model.bean.toShippingInfo
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.utils.StringConverter
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick

class PatientInfoDelegateTag(decorator: BaseDecorator) : BaseOnlineDelegateTag<PrescriptionBean>(decorator) {

    val patientInfoDelegate = PatientInfoDelegate(decorator)
    private val diagnoseInfoDelegate = DiagnoseInfoDelegate()
    val addressInfoDelegate = AddressInfoDelegate()
    /**
     * True when a patient arrived in the bundle or the page was reopened; while true, the
     * add-patient button is hidden and saveData writes choice_patient as "Y".
     */
    var isBindPatient = false
    /**
     * Set only in init, and only when a patient bean was passed in; clear() resets it.
     */
    var hasSendPatient = false
    private var addPatientView: View? = null
    /**
     * Assigned only in init from the bundle; saveData reads its family, union, patient and video
     * ids.
     */
    private var patientBean: PatientBean? = null

    /**
     * Resets both flags and shows the add-patient button again before emptying the delegates.
     * notifyInitSuccess is called directly here because no default-address load follows a clear.
     */
    override fun clear() {
        super.clear()
        isBindPatient = false
        hasSendPatient = false
        updateAddPatientButtonVisibility()
        patientInfoDelegate.clear()
        diagnoseInfoDelegate.clear()
        addressInfoDelegate.clear()
        notifyInitSuccess()
    }

    val result: PatientInfoDelegate.PatientInfo
        get() = patientInfoDelegate.result

    override fun init(view: View) {
        super.init(view)
        val patient = decorator.bundleArgs?.getParcelable<PatientBean>("patient_info")
        val openAgain = decorator.bundleArgs?.getBoolean("open_again", false) ?: false
        hasSendPatient = patient != null
        // An open_again flag with no patient still counts as bound, so the add button is hidden
        // even though nothing is prefilled.
        isBindPatient = patient != null || openAgain
        patientBean = patient
        // With no patient the delegate starts empty instead of receiving a blank PatientInfo.
        patientInfoDelegate.init(view, if (patient != null) buildPatientInfo(patient) else null)
        diagnoseInfoDelegate.init(view, decorator)
        addressInfoDelegate.init(view, decorator, patientInfoDelegate)

        addPatientView = view.findViewById<View?>(R.id.add_patient)
        addPatientView?.onClick {
            PatientAddPatientDecorator.actionStart(activity, DoctorConstants.RequestCode.SELECT_PATEINT)
        }
        // Init success is reported only once the address delegate finishes loading the default
        // patient address.
        addressInfoDelegate.onLoadDefaultPatientAddress = {
            notifyInitSuccess()
        }

        // This runs after addPatientView is found; the earlier call made by clear() does nothing
        // while the view is still null.
        updateAddPatientButtonVisibility()
    }

    override fun notifyStartToLoadRemoteData() {
        super.notifyStartToLoadRemoteData()
        addressInfoDelegate.loadDefaultPatientAddress(null, false)
    }

    /***
     *  检查并标注出，但不报错
     */
    fun checkForMarkRed() {
        // Highlights invalid fields on the patient and diagnosis delegates without opening any
        // dialog; the address is not checked here.
        patientInfoDelegate.checkAllAndMarkRed()
        diagnoseInfoDelegate.checkAllAndMarkRed()
    }

    fun onlyCheckPatientInfo(): Boolean {
        // The && chain runs the diagnosis check only if the patient check passes. When the error
        // is the deregistered-patient message, the button text changes to 立即修改.
        return patientInfoDelegate.check { errorStr, view ->
            val text = if ("该患者已注销" == errorStr) "立即修改" else "立即填写"
            showErrorDialog(errorStr, view, btnText = text)
        } && diagnoseInfoDelegate.check { errorStr, view ->
            showErrorDialog(errorStr, view)
        }
    }

    fun checkPatientInfoIfNotEmptyAndAddress(): Boolean {
        // Diagnosis is skipped here, and patient fields are checked only if not empty; the address
        // check follows only if that passes.
        return patientInfoDelegate.checkIfNotEmpty { errorStr, view ->
            val text = if ("该患者已注销" == errorStr) "立即修改" else "立即填写"
            showErrorDialog(errorStr, view, btnText = text)
        } && addressInfoDelegate.check {
            // Pressing the button scrolls to the address area before opening the address editor.
            showAlertDialog(it, "立即填写") {
                addressInfoDelegate.scrollToAddressArea()
                addressInfoDelegate.checkAndGotoEdit()
            }
        }
    }

    override fun check(): Boolean {

        // 依次检查患者信息、诊断内容和地址，遇到第一个错误即提示

        return patientInfoDelegate.check { errorStr, view ->
            val text = if ("该患者已注销" == errorStr) "立即修改" else "立即填写"
            showErrorDialog(errorStr, view, btnText = text)
        } && diagnoseInfoDelegate.check { errorStr, view ->
            showErrorDialog(errorStr, view)
        } && addressInfoDelegate.check {
            showAlertDialog(it, "立即填写") {
                addressInfoDelegate.scrollToAddressArea()
                addressInfoDelegate.checkAndGotoEdit()
            }
        }
    }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        val patientInfoData = patientInfoDelegate.result
        val diagnoseData = diagnoseInfoDelegate.result
        val addressData = addressInfoDelegate.result

        form.patient_id = patientInfoData.id
        form.phone = patientInfoData.phone
        form.name = patientInfoData.name
        form.sex = patientInfoData.gender
        form.age = patientInfoData.age
        // Age and month are joined with a comma, so age 3 and month 5 give "3,5".
        form.age_month = "${patientInfoData.age},${patientInfoData.month}"
        form.choice_patient = if (isBindPatient) "Y" else "N"
        form.phoneInEt = patientInfoData.phoneEtShow


        val videoPrData = patientBean
        // vd_pr_data is set only for a bound patient whose four ids are all available. Otherwise
        // the field keeps whatever value the form already had.
        if (isBindPatient && videoPrData != null) {
            if (CheckUtils.isAvailable(videoPrData.familyId) &&
                    CheckUtils.isAvailable(videoPrData.unionId) &&
                    CheckUtils.isAvailable(videoPrData.patientId) &&
                    CheckUtils.isAvailable(videoPrData.videoId)) {

                form.vd_pr_data = VideoPrescription(
                        videoPrData.familyId,
                        videoPrData.unionId,
                        videoPrData.patientId,
                        SafeValueUtils.toInt(videoPrData.videoId))
            }
        }

        form.diagnoses = diagnoseData.diagnose
        form.symptom = diagnoseData.symptom


        // When no address is selected, shippingInfo is left untouched.
        if (addressData != null) {
            form.shippingInfo = addressData.toShippingInfo()
        }
        return form
    }


    override fun update(data: PrescriptionBean?, extra: Any?) {
        super.update(data, extra)
        // Called before the null check so the button state follows isBindPatient even when data is
        // null.
        updateAddPatientButtonVisibility()
        if (data != null) {
            // The phoneEtShow value comes from the saved phoneInEt rather than the default empty
            // string used in init.
            patientInfoDelegate.update(buildPatientInfo(data.toPatientBean(), phoneEtShow = data.phoneInEt))
            diagnoseInfoDelegate.update(DiagnoseInfoDelegate.DiagnoseInfo(data.diagnoses, data.symptom))
            // A missing shipping_info clears the address delegate rather than keeping an earlier
            // address.
            if (data.shipping_info == null) {

                addressInfoDelegate.updateAddress(null)
            } else {
                addressInfoDelegate.updateAddress(Address().fill(data.shipping_info))
            }
        }
    }


    private fun updateAddPatientButtonVisibility() {
        addPatientView?.setVisible(!isBindPatient)
    }

    /**
     * An EditText target is scrolled to and given input focus, any other view is only scrolled to,
     * and a null view just closes the dialog.
     */
    private fun showErrorDialog(errorStr: String, view: View?, btnText: String = "立即填写") {
        showAlertDialog(errorStr, btnText) {
            if (view != null) {
                if (view is EditText) {
                    PrescribeHelper.notifyScrollAndShowInput(view)
                } else {
                    PrescribeHelper.notifyScrollTo(view)
                }
            }
        }
    }

    private fun showAlertDialog(errorStr: String, btnText: String, callback: () -> Unit) {
        DialogFactory.alert(
                activity.supportFragmentManager,
                "提示",
                errorStr, btnText
        ) { callback() }
    }

    fun notifyScrollToNameAndFocus() {
        val nameET = patientInfoDelegate.nameET
        if (nameET != null) {
            PrescribeHelper.notifyScrollAndShowInput(nameET)
        }
    }

    /**
     * preId defaults to the bean's own id; handlePatientSelected overrides it after clearing the
     * bean's id. Null bean fields are passed on as nulls, except for id and preId, which go
     * through safeValue.
     */
    private fun buildPatientInfo(patientBean: PatientBean?, phoneEtShow: String? = "", preId: String? = patientBean?.id): PatientInfoDelegate.PatientInfo {
        return PatientInfoDelegate.PatientInfo(
                patientBean?.id.safeValue(),
                preId.safeValue(),
                patientBean?.phone?.safeValue(),
                patientBean?.name?.safeValue(),
                patientBean?.sex?.safeValue(),
                patientBean?.age?.safeValue(),
                StringConverter.formatToAge(patientBean?.age_month?.safeValue(), false),
                phoneEtShow
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The address delegate sees every result first, whatever the request code or result code.
        addressInfoDelegate.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results reach only the address delegate above.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                // 选择患者返回
                DoctorConstants.RequestCode.SELECT_PATEINT -> {
                    handlePatientSelected(data)
                }

                // 选择地址返回
                DoctorConstants.RequestCode.ONLINE_ADD_ADDRESS -> {
                    handleSelectedAddress(data)
                }
            }
        }
    }

    private fun handlePatientSelected(data: Intent?) {
        val patientBean: PatientBean? = data?.getParcelableExtra("patient_info")
        if (patientBean != null) {
            // The picked patient's id moves into preId and is cleared on the bean, so the
            // PatientInfo gets its id from the null field while preId carries the original. The
            // default address is then loaded for that original id.
            val preId = patientBean.id
            patientBean.id = null
            patientInfoDelegate.update(buildPatientInfo(patientBean, phoneEtShow = "", preId = preId))
            addressInfoDelegate.loadDefaultPatientAddress(preId)

        }

        // The analytics event and the select_patient bus post fire even when the intent carried no
        // patient.
        KwDataEvent.onEvent("click_online_patient", null)
        RxBus.get().post("select_patient", "")
    }

    private fun handleSelectedAddress(data: Intent?) {

        val name = data?.getStringExtra("address_name")
        val phone = data?.getStringExtra("address_phone")
        // A sync is offered if either the name or the phone came back from the address screen.
        if (CheckUtils.isAvailable(name) || CheckUtils.isAvailable(phone)) {
            // A null phone becomes an empty string before coverPhone, so the message never
            // contains "null".
            val phone2 = patientInfoDelegate.coverPhone(phone ?: "")
            val msg = "是否同步${name ?: ""} $phone2" + "为患者信息？"
            DialogFactory.confirm(activity.supportFragmentManager, msg, "取消", "同步", object : OnOkCancelClick {
                override fun onOk() {
                    // Each field is written only if it is available, so a blank name or phone
                    // never overwrites what the patient section already holds.
                    if (CheckUtils.isAvailable(name)) {
                        patientInfoDelegate.updateNameOnly(name.safeValue())
                    }
                    if (CheckUtils.isAvailable(phone)) {
                        patientInfoDelegate.updatePhoneOnly(phone.safeValue())
                    }
                }

                override fun onCancel() {
                }
            })
        }
    }
}
