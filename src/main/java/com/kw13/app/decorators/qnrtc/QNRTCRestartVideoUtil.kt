/*
 * Schedules a delayed check that reopens the video screen for the last stored patient while a call
 * is still active. updateTarget must run first, or the check finds no target and does nothing.
 * updateLimit can block the restart, and clear cancels any pending check and resets all stored
 * state.
 */
package com.kw13.app.decorators.qnrtc

import com.kw13.app.model.bean.PatientBean
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription

/**
 * 重启视频通话
 */
class QNRTCRestartVideoUtil {
    companion object {
        /**
         * Delay in milliseconds between checkAndRestart and the restart decision.
         */
        val CHECK_TIME_DELAY: Long = 1700
        var sMInstance = QNRTCRestartVideoUtil()
        fun getInstance(): QNRTCRestartVideoUtil = sMInstance
    }

    var checkSubscription: Subscription? = null
    var limit = false
    var mPreTargetInfo: PatientBean? = null
    var mPrePatientPrescriptionId = -1
    var mPreDoctorId = ""


    /**
     * Each call cancels any pending check first, so only the latest one fires. For example, calls
     * at 0 ms and 1000 ms give a single check at 2700 ms. The restart happens only if no alert
     * window is showing, limit is false and the consultation holder reports a call in progress;
     * the holder is created by this check if it does not exist yet.
     */
    fun checkAndRestart() {
        stopCheck()
        checkSubscription = Observable.timer(CHECK_TIME_DELAY, TimeUnit.MILLISECONDS)
                .filter {
                    return@filter !(VideoAlertWindowServiceTag.hasShowWindow || limit || !KwConsultationQNRTCallHolder.getInstance().isOnCalling())
                }.subscribe {
                    mPreTargetInfo?.apply {
                        VideoDecoratorTag.start(this, mPrePatientPrescriptionId, mPreDoctorId)
                    }
                }
    }

    /**
     * Puts every field back to its initial value: no target, id -1, empty doctor id and no limit.
     */
    fun clear() {
        stopCheck()
        mPreTargetInfo = null
        mPreDoctorId = ""
        mPrePatientPrescriptionId = -1
        limit = false
    }

    fun stopCheck() {
        checkSubscription?.apply {
            this.unsubscribe()
            checkSubscription = null
        }
    }

    fun updateLimit(limit: Boolean) {
        this.limit = limit
    }

    fun updateTarget(targetInfo: PatientBean, prePatientPrescriptionId: Int, doctorId: String) {
        this.mPreTargetInfo = targetInfo
        this.mPrePatientPrescriptionId = prePatientPrescriptionId
        this.mPreDoctorId = doctorId
    }

}
