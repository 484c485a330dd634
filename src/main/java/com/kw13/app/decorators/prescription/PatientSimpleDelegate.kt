package com.kw13.app.decorators.prescription

import android.content.Intent
import android.view.View
import com.zenlenix.utils.ViewUtils
import com.kw13.app.R
import com.kw13.app.decorators.prescription.tackpic.PatientInfoDelegateTag
import com.kw13.app.extensions.onClick
import com.kw13.app.model.bean.PatientBean

/**
 * Wraps PatientInfoDelegateTag and shows the patient-select button only while no patient is bound.
 */
class PatientSimpleDelegate @JvmOverloads constructor(val optional: Boolean = false) {
    val patientDelegate = PatientInfoDelegateTag(optional)
    /**
     * Call init before bindPatient or onActivityResult, because each of them reads this lateinit
     * button.
     */
    lateinit var choosePatientButton: View

    private fun updateButtonVisibility() {
        val show = patientDelegate.bindPatient == null
        ViewUtils.setVisible(choosePatientButton, show)
    }

    fun bindPatient(patient: PatientBean) {
        patientDelegate.bindPatient(patient)
        updateButtonVisibility()
    }

    fun check(): Boolean {
        return patientDelegate.checkWithTip()
    }

    fun getResult(): PatientBean {
        return patientDelegate.result
    }

    fun init(view: View) {
        patientDelegate.init(view)

        choosePatientButton = view.findViewById(R.id.patient_select_btn)
        choosePatientButton.onClick { patientDelegate.toSelectPatient() }

        // Sets the starting visibility. Without this call the button keeps its layout visibility
        // even when a patient is already bound.
        updateButtonVisibility()
    }

    fun isEmpty(): Boolean {
        return patientDelegate.isEmpty()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        patientDelegate.onActivityResult(requestCode, resultCode, data)
        // Refreshes the button because the returned result may have bound a patient.
        updateButtonVisibility()
    }
}
