/*
 * Shows a full-screen action sheet with two ways to start a prescription for the patient in
 * `followUpList`: online or by photo. Each option builds a fresh `PatientBean` from
 * `followUpList.patientInfo` and passes it to `PrescriptionOpenHelper`. The dialog is then
 * dismissed and a `KwDataEvent` is logged. `followUpList` must be set before an option is tapped,
 * or nothing is opened.
 */
package com.kw13.app.decorators.inquiry

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.widget.TextView

import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.PatientBean
import com.kw13.lib.model.inquiry.InquiryDetailsBean

class InquiryPrescriptionDialog(private val activity: Activity, private val prePatientName: String) : Dialog(activity, R.style.ActionSheetDialogStyle) {
    var followUpList: InquiryDetailsBean? = null

    companion object {
        /**
         * Two distinct codes, 8192 and 8193, passed to `PrescriptionOpenHelper` so that each path
         * carries its own value.
         */
        const val ONLINE_PRESCRIPTION = 1 shl 13
        const val TAKE_PRESCRIPTION = (1 shl 13) + 1
    }

    init {
        val rootView = activity.inflate(R.layout.dialog_follow_prescription)
        rootView.findViewById<TextView>(R.id.online_tv).onClick {
            followUpList?.let {
                // a different patient than the one the dialog was opened for starts without the last prescription
                var prId = if (CheckUtils.isAvailable(prePatientName) && prePatientName != buildPatient().name) -1 else SafeValueUtils.toInt(it.lastPrId, -1)
                // `buildPatient()` is called twice here, so the patient is built twice and the
                // name check and the opened prescription use separate copies.
                PrescriptionOpenHelper.startDefaultPrescriptionForConsult(activity, buildPatient(), prId, true, ONLINE_PRESCRIPTION)
            }
            // Dismissal and logging run even when `followUpList` is null.
            dismiss()
            KwDataEvent.onEvent("inquiry_into_online_prescription", null)
        }
        rootView.findViewById<TextView>(R.id.take_tv).onClick {
            followUpList?.let {
                PrescriptionOpenHelper.startPicPrescriptionForConsult(activity, buildPatient(), TAKE_PRESCRIPTION)
            }
            dismiss()
            KwDataEvent.onEvent("inquiry_into_take_prescription", null)
        }
        // Taps on the background close the sheet, while the option views keep their own listeners.
        rootView.onClick {
            dismiss()
        }
        rootView.findViewById<TextView>(R.id.cancel_tv).onClick {
            dismiss()
        }
        setContentView(rootView)
        // The attributes are edited and then assigned back so that the window takes the
        // full-screen size.
        window!!.attributes.also {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
            window!!.attributes = it
        }
    }

    /**
     * Needs `followUpList` to be non-null and throws otherwise; both callers only reach it inside
     * `followUpList?.let`.
     */
    private fun buildPatient(): PatientBean {
        val patientBean = PatientBean()
        followUpList!!.patientInfo.let {
            patientBean.name = it.name
            patientBean.id = it.id.toString()
            patientBean.sex = it.sex
            // A missing age becomes "0".
            patientBean.age = it.age ?: "0"
            // Without `age_month`, the value is composed as "age,month": age "3" and month null
            // give "3,0".
            if (it.age_month.isNullOrEmpty())
                patientBean.age_month = (it.age ?: "0") + "," + (it.month ?: "0")
            else patientBean.age_month = it.age_month
            // A null or empty `phone` falls back to `patient_phone`.
            if (it.phone.isNullOrEmpty())
                patientBean.phone = it.patient_phone
            else patientBean.phone = it.phone
        }

        return patientBean
    }
}
