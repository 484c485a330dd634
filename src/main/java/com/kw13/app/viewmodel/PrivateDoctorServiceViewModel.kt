/*
 * Builds a private-doctor application from the signed-in doctor held by DoctorApp and runs the
 * related network calls, exposing each outcome through LiveData that the screen observes. Each
 * request passes the inherited lifecycle, which must be set before any public method runs. Most
 * requests also pass a NetworkLifecycle that toggles refresh around the call, and an
 * OperationCallback that posts the result. Failures of apply, getPrivateDoctorCount and
 * isPrivateDoctorDialogShow all raise the inherited onError flag.
 */
package com.kw13.app.viewmodel

import androidx.lifecycle.MutableLiveData

import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.ListUtils
import com.kw13.app.DoctorApp
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.PrivateDoctorServiceModel
import com.kw13.app.model.bean.DoctorBean
import com.kw13.app.model.request.PrivateDoctor

class PrivateDoctorServiceViewModel : BaseViewModel() {
    private val model = PrivateDoctorServiceModel()
    val refresh = MutableLiveData<Boolean>()
    val count = MutableLiveData<Int>()
    val status = MutableLiveData<Int>()
    val applySuccess = MutableLiveData<Boolean>()
    val applyFailure = MutableLiveData<Boolean>()

    /**
     * Picks one credential by fixed priority: the first practicing entry, else the first doctor
     * qualification, else the first professional qualification, and null when none passes
     * isNotNullOrEmpty. For example, an empty practicing list with qualifications ["q1","q2"]
     * yields "q1".
     */
    private fun findQualification(bean: DoctorBean): String? {
        return if (bean.doctor_practicing.isNotNullOrEmpty()) {
            bean.doctor_practicing[0]
        } else if (bean.doctor_qualification.isNotNullOrEmpty()) {
            bean.doctor_qualification[0]
        } else if (bean.professional_qualification.isNotNullOrEmpty()) {
            bean.professional_qualification[0]
        } else {
            null
        }
    }

    /**
     * Copies the current doctor's profile into a fresh PrivateDoctor request. It is rebuilt on
     * every apply, so profile changes made since the last call are included.
     */
    private fun buildPrivateDoctor(): PrivateDoctor {
        val doctor: DoctorBean = DoctorApp.getDoctor()
        val privateDoctor = PrivateDoctor(doctor.id, doctor.name, doctor.phone)

        privateDoctor.age = doctor.age
        privateDoctor.des = doctor.description

        privateDoctor.gender = doctor.sex.toLowerCase()
        privateDoctor.refDeptName = doctor.department
        privateDoctor.qrcode = doctor.qrcode
        privateDoctor.designImage = doctor.avatar
        privateDoctor.identification = findQualification(doctor)
        // Fall back to department 21 when no recommended department is set
        privateDoctor.refDept = if (CheckUtils.isAvailable(doctor.rec_department_id)) SafeValueUtils.toInt(doctor.rec_department_id) else 21
        if (doctor.skill_data.isNotNullOrEmpty()) {
            // Skills are joined with the ideographic comma, so ["A","B"] becomes "A、B". When there
            // are no skills, beGoodAt keeps whatever default PrivateDoctor gives it.
            privateDoctor.beGoodAt = ListUtils.join(doctor.skill_data, "、")
        }
        return privateDoctor
    }

    fun apply() {
        // The request is built synchronously here, before the call starts. lifecycle!! throws if
        // no lifecycle has been attached yet.
        model.apply(buildPrivateDoctor(), lifecycle!!, object : NetworkLifecycle {
            override fun onStart() {
                refresh.postValue(true)
            }

            override fun onComplete() {
                refresh.postValue(false)
            }
        }, object : OperationCallback<Any> {
            override fun onError(error: String?) {
                onError.postValue(true)
            }

            override fun onSuccess(data: Any?) {
                // On success, status moves to 2 and applySuccess is raised. The response body is
                // ignored.
                status.postValue(2)
                applySuccess.postValue(true)
            }

        })
    }

    fun getPrivateDoctorCount() {
        model.getPrivateDoctorCount(lifecycle!!, object : NetworkLifecycle {
            override fun onStart() {
                refresh.postValue(true)
            }

            override fun onComplete() {
                refresh.postValue(false)
            }
        }, object : OperationCallback<Int> {
            override fun onError(error: String?) {
                onError.postValue(true)
            }

            override fun onSuccess(data: Int?) {
                // The count arrives as a nullable Int and is posted unchanged, so observers may
                // receive null.
                count.postValue(data)
            }

        })
    }

    /**
     * Returns nothing. The model is asked, for the current doctor id and the "AUDITFAIL" value,
     * whether the dialog should show, and the answer, possibly null, is posted to applyFailure. No
     * loading indicator is toggled for this request.
     */
    fun isPrivateDoctorDialogShow() {
        model.isPrivateDoctorDialogShow(
                DoctorApp.getDoctor().id, "AUDITFAIL", lifecycle!!, object : NetworkLifecycle {
            override fun onStart() {
            }

            override fun onComplete() {
            }

        }, object : OperationCallback<Boolean> {
            override fun onError(error: String?) {
                onError.postValue(true)
            }

            override fun onSuccess(data: Boolean?) {
                applyFailure.postValue(data)
            }

        })
    }

    fun updateUserInfo() {
        // refresh is cleared inside both the success and the failure callbacks passed below.
        refresh.postValue(true)
        DoctorApp.getInstance().updateUserInfo(lifecycle!!, {
            refresh.postValue(false)
        }, {
            refresh.postValue(false)
        })
    }
}
