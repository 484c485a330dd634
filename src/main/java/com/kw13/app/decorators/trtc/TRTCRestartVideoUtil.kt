/*
 * Remembers the last video call target, type and doctor id in a shared instance and can start that
 * call again after a delay. checkAndRestart cancels any pending check, waits CHECK_TIME_DELAY, and
 * restarts only when no floating video window is shown, limit is off, and either the consultation
 * or the interrogation holder reports a call in progress. updateTarget must run before a restart
 * can do anything, and clear cancels the timer and resets every field.
 */
package com.kw13.app.decorators.trtc

import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.PatientBean
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription

class TRTCRestartVideoUtil {

    var mPreTargetInfo: PatientBean? = null
    var mPreType: String? = null
    /**
     * -1 marks that no doctor has been stored; clear puts it back.
     */
    var mPreDoctorId: Int = -1
    var limit: Boolean = false
    var checkSubscription: Subscription? = null

    companion object {
        val CHECK_TIME_DELAY: Long = 1700L

        var SMInstance: TRTCRestartVideoUtil = TRTCRestartVideoUtil()

        fun getInstance(): TRTCRestartVideoUtil = SMInstance

        private fun TRTCRestartVideoUtil.canRestart(time: Long): Boolean = !VideoAlertWindowService.hasShowWindow && !limit &&
                (ConsultationTRTCCallHolder.getInstance().isOnCalling() || InterrogationTRTCCallHolder.getInstance().isOnCalling())

        private fun TRTCRestartVideoUtil.restartCall(time: Long) {
            // With no stored target the timer fires and nothing starts.
            mPreTargetInfo?.let {
                VideoDecorator.start(it, mPreType.safeValue(), mPreDoctorId)
            }
        }
    }

    fun checkAndRestart() {
        // Cancelling first keeps at most one timer pending, so repeated calls push the restart
        // back instead of stacking restarts.
        stopCheck()
        checkSubscription = Observable.timer(CHECK_TIME_DELAY, TimeUnit.MILLISECONDS)
                .filter { canRestart(it) }
                .subscribe { restartCall(it) }
    }

    fun clear() {
        stopCheck()
        mPreTargetInfo = null
        mPreType = null
        mPreDoctorId = -1
        limit = false
    }

    fun stopCheck() {
        checkSubscription?.let {
            it.unsubscribe()
            checkSubscription = null
        }
    }

    fun updateLimit(limit: Boolean) {
        this.limit = limit
    }

    fun updateTarget(targetInfo: PatientBean, type: String, doctorId: Int) {
        mPreTargetInfo = targetInfo
        mPreType = type
        mPreDoctorId = doctorId
    }
}
