/*
 * Fills the patient part of an online prescription form by wrapping a PatientInfoDelegateTag,
 * which holds the bound patient and the input fields. init wires the select button and may bind a
 * patient passed in. onActivityResult, update and clear change what is bound, and each ends with
 * refreshSelectBtn, so the button shows only while no patient is bound. saveData copies the
 * delegate's result into an OnlinePrescriptionForm. The flags openAgain and fromPatient decide
 * whether update binds a patient or only displays it, and which value saveData writes to
 * choice_patient.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.decorators.prescription.tackpic.PatientInfoDelegateTag
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeCast
import com.kw13.app.extensions.setVisible
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.bean.VideoPrescription
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.utils.StringConverter

class PatientOnlineDelegate(decorator: BaseDecorator, private val noMonth: Boolean = false) : BaseOnlineDelegate<PatientBean>(decorator) {

    val patientDelegate = PatientInfoDelegateTag(false, noMonth)

    /**
     * Set at the end of init and never reset; isViewInitComplete reports it.
     */
    private var viewInitDone = false

    /**
     * Kept from init and cleared by clear; while true, update binds any patient that has an
     * available id instead of only showing it.
     */
    private var openAgain = false

    private var patientSelectBtn: View? = null

    val bindPatient : PatientBean?
        get() = patientDelegate.bindPatient

    /** A patient is bound to the form (picked, passed in, or taken from the reopened prescription). */
    val isBindPatient: Boolean
        get() = bindPatient != null


    /**
     * Must run before the other methods that reach the views. A non-null patient is bound and
     * marked as fromPatient, so saveData then writes choice_patient N.
     */
    fun init(view: View, patient: PatientBean?,
             isOpenAgain: Boolean, isNeedInitFormJson: Boolean = false) {
        super.init(view)
        patientDelegate.init(view)

        patientSelectBtn = view.findViewById<View>(R.id.patient_select_btn)?.apply {
            onClick {
                KwDataEvent.onEvent("patient", null)
                patientDelegate.toSelectPatient()
            }
        }

        if (patient != null) {
            patientDelegate.bindPatient(patient)
            setFromPatient(true)
        }

        this.openAgain = isOpenAgain

        refreshSelectBtn()

        // Set before the form JSON refresh below, so isViewInitComplete already returns true when
        // updateFormJson runs.
        viewInitDone = true

        if (isNeedInitFormJson && decorator is OnlineDecorator) {
            (decorator as OnlineDecorator).updateFormJson()
        }
    }

    private fun refreshSelectBtn() {

        val patientBean = bindPatient
        patientSelectBtn?.setVisible(patientBean == null)
    }

    /**
     * The patient picker result arrives here; after the inner delegate handles it, the select
     * button is hidden if a patient is now bound.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        patientDelegate.onActivityResult(requestCode, resultCode, data)
        refreshSelectBtn()
    }

    override fun isEmpty(): Boolean {
        return patientDelegate.isEmpty()
    }

    /**
     * Exact negation of isEmpty: any content in the inner delegate counts as editing.
     */
    override fun editing(): Boolean {
        return !patientDelegate.isEmpty()
    }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        val result = patientDelegate.result
        form.phone = result.phone
        form.name = result.name

        form.patient_id = result.id



        // Video prescription data is attached only when all four ids are available, with videoId
        // converted by SafeValueUtils.toInt; otherwise vd_pr_data keeps whatever the form already
        // held.
        if (CheckUtils.isAvailable(result.familyId) &&
                CheckUtils.isAvailable(result.unionId) &&
                CheckUtils.isAvailable(result.patientId) &&
                CheckUtils.isAvailable(result.videoId)) {
            form.vd_pr_data = VideoPrescription(result.familyId, result.unionId,
                    result.patientId,
                    SafeValueUtils.toInt(result.videoId))
        }

        form.age = SafeValueUtils.getString(result.age)
        form.age_month = SafeValueUtils.getString(result.age_month)

        form.sex = result.sex

        // fromPatient true gives choice_patient N, false gives Y.
        if (fromPatient) {
            form.choice_patient = "N"
        } else {
            form.choice_patient = "Y"
        }

        return form
    }

    /**
     * Both flags are reset before unbinding, so a later update with extra false only shows data
     * again until the item is reopened.
     */
    override fun clear() {
        openAgain = false
        fromPatient = false
        patientDelegate.unBindPatient()
        refreshSelectBtn()
    }

    fun checkForMarkRed(){
        patientDelegate.checkForMarkRed()
    }

    override fun check(): Boolean {
        return patientDelegate.checkWithTip()
    }

    /**
     * True after a patient is bound through init or update, false after clear; setFromPatient can
     * also set it directly.
     */
    private var fromPatient: Boolean = false

    fun getNameEditText(): EditText? = patientDelegate.nameInputDelegate?.editInput

    fun isFromPatient(): Boolean {
        return fromPatient
    }

    override fun isViewInitComplete(): Boolean {
        return viewInitDone
    }

    fun setFromPatient(fromPatient: Boolean) {
        this.fromPatient = fromPatient
    }

    /**
     * extra counts as true only when it is the Boolean true. Binding happens only for non-null
     * data with an available id while openAgain or extra is true. For example, data with an id,
     * openAgain false and extra null is only written into the fields, and the select button stays
     * visible if nothing else is bound.
     */
    override fun update(data: PatientBean?, extra: Any?) {
        val canToast = extra.safeCast<Boolean>() ?: false
        if (data != null) {
            if (CheckUtils.isAvailable(data.id)) {
                if (openAgain || canToast) {
                    fromPatient = true
                    patientDelegate.bindPatient(data)
                } else {
                    showPatient(data)
                }
            } else {
                showPatient(data)
            }
        } else {
            showPatient(data)
        }

        refreshSelectBtn()
    }

    private fun showPatient(patientBean: PatientBean?) {
        if (patientBean != null) {
            //显示患者信息
            val phone : String = SafeValueUtils.getString(patientBean.phone)
            val name : String = SafeValueUtils.getString(patientBean.name)

            val age : String = SafeValueUtils.getString(patientBean.age)
            val age_month : String = SafeValueUtils.getString(patientBean.age_month)
            val sex : String = SafeValueUtils.getString(patientBean.sex)
            showPatientFields(phone, name, age, age_month, sex)
        } else {
            // Null data blanks all five fields.
            showPatientFields("", "", "", "", "")
        }
    }

    private fun showPatientFields(phone: String, name: String, age: String, ageMonth: String, sex: String) {
        // setPatientShow takes name, sex, age, formatted month and phone in that order, unlike
        // this method's parameters; the month string goes through StringConverter.formatToAge
        // first.
        patientDelegate.setPatientShow(name,sex,age,StringConverter.formatToAge(ageMonth,false),phone)
    }
}
