/*
 * Opens a prescription screen for a patient. With no patient id it opens a blank default
 * prescription, choosing the independent-pricing variant when that mode is on. Otherwise it
 * requests the patient's consultation info and guidance patient info in parallel and opens a
 * consult-linked prescription from the combined result. A loading indicator is shown while the
 * requests are subscribed. Any request error falls back to the same blank default prescription
 * used when there is no id.
 */
package com.kw13.app.util

import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.PatientBean
import com.kw13.lib.base.BusinessActivity
import rx.Observable
import rx.functions.Func2

object OpenPrescriptionUtil {

    fun open(
        activity: BusinessActivity,
        patient: PatientBean,
        successCallback: (() -> Unit)? = {
        }
    ) {
        // A null or blank id skips both network calls, and the success callback is not invoked on
        // this path.
        if (patient.id.isNullOrBlank()) {
            if (ConfigUtils.isIndependentPricingMode()) {
                PrescriptionOpenHelper.startDefaultIndependentPrescription(activity,
                    8196)
            } else {
                PrescriptionOpenHelper.startDefaultPrescription(activity, 8196)
            }
        } else {
            // zip emits one pair only after both requests emit, so the handler never sees a
            // partial result; an error in either request goes to onError instead.
            Observable.zip(
                DoctorHttp.api()
                    .getConsultationInfo(patient.id)
                    .compose(activity.netTransformer()),
                DoctorHttp.api()
                    .getGuidancePatientInfo(patient.id)
                    .compose(activity.netTransformer()),
                Func2 { consult, patientInfo ->
                    Pair(consult, patientInfo)
                }).doOnSubscribe {
                // The loading indicator appears on subscribe and is hidden on unsubscribe, so it
                // clears on both success and error.
                activity.showLoading()
            }.doOnUnsubscribe {
                activity.hideLoading()
            }.subscribe(simpleNetAction {
                onSuccess {
                    val consult = it.first
                    val pi = it.second.info?.toPatient()
                    // The patient built from the server's guidance info is preferred, and the
                    // caller's patient is used only when that info is absent.
                    val p = pi ?: patient
                    if (consult != null && CheckUtils.isAvailable(consult.last_pr_id)) {
                        // A non-numeric id becomes -1, so the else branch then opens with no prior
                        // prescription. For example, "12" gives 12 and opens that prescription,
                        // while "x" gives -1.
                        val prId = SafeValueUtils.toInt(consult.last_pr_id, -1)
                        if (prId > 0) {
                            PrescriptionOpenHelper.startDefaultPrescriptionForConsult(
                                activity,
                                p, prId,
                                false, 8196)
                        } else {
                            PrescriptionOpenHelper.startDefaultPrescriptionForConsult(activity,
                                patient,
                                -1,
                                false,
                                8196)
                        }
                    } else {
                        PrescriptionOpenHelper.startDefaultPrescriptionForConsult(activity,
                            patient, -1, false, 8196)
                    }
                    // This runs only after a successful fetch; the error path and the blank-id
                    // path never call it.
                    successCallback?.invoke()
                }
                onError {
                    if (ConfigUtils.isIndependentPricingMode()) {
                        PrescriptionOpenHelper.startDefaultIndependentPrescription(activity,
                            8196)
                    } else {
                        PrescriptionOpenHelper.startDefaultPrescription(activity,
                            8196)
                    }
                }
            })
        }
    }


}
