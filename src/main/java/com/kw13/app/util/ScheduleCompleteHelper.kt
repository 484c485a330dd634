/*
 * Completes one in-progress patient schedule on the server, asking the doctor to confirm first in
 * some cases. completeSchedules routes by schedule type: for "Telephone" and "Facetime" it fetches
 * fresh patient info and checks that type's chat flags, and any other type goes straight to the
 * isSure check. Both network calls show the activity's loading indicator while subscribed. Each
 * path that reaches complete posts a "FINISH_INQUIRY" bus event and then runs callBack, both only
 * on a successful response.
 */
package com.kw13.app.util

import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.request.CompleteScheduleRecent
import com.kw13.app.model.response.GetPatientInfo
import com.kw13.app.model.response.GetPatientInfo.ProgressSchedule
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.view.dialog.DialogFactory

class ScheduleCompleteHelper(private val activity: BusinessActivity, private val patientId: String) {

    fun completeSchedules(isSure: Boolean, schedule: ProgressSchedule, callBack: () -> Unit) {
        when (schedule.type) {
            "Telephone" -> checkTelephone(isSure, schedule, callBack)
            "Facetime" -> checkFacetime(isSure, schedule, callBack)
            else -> checkNotMessageWhenCompletePic(isSure, schedule, callBack)
        }
    }

    private fun checkFacetime(isSure: Boolean, schedule: ProgressSchedule, callBack: () -> Unit) {
        fetchPatientInfo { patientInfo ->
            val facetime = patientInfo.schedules
                .firstOrNull { it.type == "Facetime" }
            // If the fetched info has no schedule of this type, nothing happens and callBack is
            // never invoked.
            if (facetime != null) {
                // Facetime counts as uncontacted only when phone, facetime and message chat are
                // all "N". Any other value on any of the three flags takes the normal path.
                if (facetime.phone_chat == "N" && facetime.facetime_chat == "N" && facetime.message_chat == "N") {
                    confirmUncontactedComplete(schedule, callBack)
                } else {
                    checkNotMessageWhenCompletePic(isSure, schedule, callBack)
                }
            }
        }
    }

    private fun checkTelephone(isSure: Boolean, schedule: ProgressSchedule, callBack: () -> Unit) {
        fetchPatientInfo { patientInfo ->
            val telephone = patientInfo.schedules
                .firstOrNull { it.type == "Telephone" }
            if (telephone != null) {
                // Telephone checks only the phone and message flags. facetime_chat is ignored
                // here.
                if (telephone.phone_chat == "N" && telephone.message_chat == "N") {
                    confirmUncontactedComplete(schedule, callBack)
                } else {
                    checkNotMessageWhenCompletePic(isSure, schedule, callBack)
                }
            }
        }
    }

    /**
     * The function runs only inside onSuccess, so on a failed request the caller's continuation
     * never runs.
     */
    private fun fetchPatientInfo(function: (patientInfo: GetPatientInfo) -> Unit) {
        DoctorHttp.api().getPatientInfo(patientId)
            .compose(activity.netTransformer())
            .doOnSubscribe { activity.showLoading() }
            .doOnUnsubscribe { activity.hideLoading() }
            .subscribe(simpleNetAction<GetPatientInfo> {
                onSuccess { patientInfo ->

                    function(patientInfo)


                }
            })
    }

    private fun confirmUncontactedComplete(
        schedule: ProgressSchedule,
        callBack: () -> Unit
    ) {
        // Only the Telephone confirmation sends is_sure = true. The Facetime one completes with
        // false.
        if (schedule.type == "Telephone") {
            DialogFactory.confirm(activity.supportFragmentManager, "您暂未与患者进行电话沟通，请确定是否继续完成咨询？") {
                complete(schedule, true, callBack)
            }
        } else {
            DialogFactory.confirm(activity.supportFragmentManager,"您暂未与患者进行视频沟通，请确定是否继续完成咨询？") {
                complete(schedule, false, callBack)
            }
        }
    }

    private fun checkNotMessageWhenCompletePic(isSure: Boolean, schedule: ProgressSchedule, callBack: () -> Unit) {
        // When isSure is true, a confirm dialog naming schedule.name is shown first. Otherwise the
        // schedule is completed at once, with no dialog.
        if (isSure) {
            confirmFinishInquiry(schedule, callBack)
        } else {
            complete(schedule, false, callBack)
        }
    }

    private fun confirmFinishInquiry(schedule: ProgressSchedule, callBack: () -> Unit) {
        DialogFactory.confirm(
            activity.supportFragmentManager,
            "温馨提示",
            "患者正在进行${schedule.name}服务，确定完成咨询",
            "完成咨询"
        ) {
            complete(schedule, false, callBack)
        }
    }

    /**
     * is_sure is set only when isAddSure is true, and is otherwise left at the request's default.
     * The request always carries exactly this one schedule.
     */
    fun complete(schedule: ProgressSchedule, isAddSure: Boolean = false, callBack: () -> Unit) {
        val request = CompleteScheduleRecent()
        if (isAddSure) {
            request.is_sure = true
        }
        request.schedules = listOf(schedule)
        request.patient_id = patientId
        DoctorHttp.api().completeScheduleRecent(request)
            .compose(activity.netTransformer())
            .doOnSubscribe { activity.showLoading() }
            .doOnUnsubscribe { activity.hideLoading() }
            .subscribe(simpleNetAction<Any> {
                onSuccess {
                    // The schedule type is the event payload, posted before callBack runs.
                    RxBus.get().post("FINISH_INQUIRY", schedule.type)
                    callBack.invoke()
                }
            })
    }
}
