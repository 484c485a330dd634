/*
 * Wraps a video call built by a subclass and turns its listener callbacks into TRTCState values
 * posted to one LiveData, while keeping an ongoing call notification in step with the call. init
 * must run first. It builds the call through buildVideoCall, registers the private listener and,
 * on Android O and later, creates the notification channel. Most callbacks hop onto a main-thread
 * Handler before they post state and cancel the notification. destroy drops pending posts, tears
 * down the call and clears the state.
 */
package com.kw13.app.decorators.qnrtc

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData
import com.zenlenix.utils.ToastUtils
import com.kw13.app.R
import com.kw13.app.decorators.qnrtc.base.IKWNRTCVideoCall
import com.kw13.app.decorators.qnrtc.base.SimpleQNRTCVideoCall
import com.kw13.app.model.bean.TRTCState
import com.qiniu.droid.rtc.QNSurfaceView

abstract class QNRTCallHolder {

    /**
     * Set once by init. call, setMute, the camera methods, endCall and the render methods use it
     * unchecked, so calling them before init throws UninitializedPropertyAccessException.
     */
    internal lateinit var mVideoCall: IKWNRTCVideoCall
    /**
     * Written only through postValue, so posts from any thread are safe. If two values are posted
     * before the main thread delivers them, observers see only the last. clearState posts null, so
     * observers must handle null.
     */
    private val qnrtcState = MutableLiveData<TRTCState>()
    private lateinit var mContext: Context

    fun getQNRTCState(): MutableLiveData<TRTCState> {
        return qnrtcState
    }

    /**
     * Shared by the listener and destroy. destroy clears its queue, which drops pending notify
     * posts, including the delayed CANCEL.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val listener = object : SimpleQNRTCVideoCall() {

        private val handler = mainHandler

        // Posts straight from the callback thread without the handler and leaves the notification
        // shown.
        override fun onNetWorkInvalid() {
            qnrtcState.postValue(TRTCState(TRTCState.NETWORK_TIME_OUT))
        }

        // Posts no state. A null message shows nothing.
        override fun onError(code: Int, msg: String?) {
            super.onError(code, msg)
            msg?.let {
                ToastUtils.show(it)
            }
        }

        override fun onCallingTimeout() {
            super.onCallingTimeout()
            handler.post {
                notifyCallingTimeout()
            }
        }

        override fun onCallingCancel() {
            super.onCallingCancel()
            // The notification is hidden at once, and the cancel state is posted 500 ms later.
            // Observers see CANCEL only after the notification is gone.
            handler.post {
                hideNotificationOnly()
            }
            // If destroy runs within these 500 ms, this post is removed and CANCEL is never
            // posted.
            handler.postDelayed({
                notifyCallingCancel()
            }, 500)

        }


        override fun onCallEnd() {
            super.onCallEnd()
            handler.post {
                notifyCallEndedPlain()
            }
        }

        override fun onReject(userId: String?) {
            super.onReject(userId)
            handler.post {
                notifyReject(userId)
            }

        }

        override fun onUserVideoAvailable(userId: String?, isVideoAvailable: Boolean) {
            super.onUserVideoAvailable(userId, isVideoAvailable)
            handler.post {
                notifyUserVideoAvailable(isVideoAvailable, userId)
            }
        }

        override fun onLineBusy(userId: String?) {
            super.onLineBusy(userId)
            handler.post {
                notifyCallEndedWithUser(userId)
            }
        }

        // Unlike most callbacks, this one posts its state but leaves the notification shown.
        override fun onVideoTimeOut() {
            handler.post {
                notifyVideoTimeOut()
            }
        }

        override fun onUserLeave(userId: String?) {
            super.onUserLeave(userId)
            handler.post {
                notifyUserLeave(userId)
            }
        }

        // Posted directly, carrying the videoId so observers can identify the call.
        override fun onCalled(videoId: String) {
            super.onCalled(videoId)
            qnrtcState.postValue(TRTCState(TRTCState.CALL_SUCCESS, videoId))
        }

        override fun onPatientCallEnd() {
            super.onPatientCallEnd()
            handler.post {
                notifyPatientCallEnd()
            }
        }

        override fun onPatientPicChange(enter: Boolean) {
            handler.post {
                notifyPatientPicChange(enter)
            }
        }

        private fun notifyPatientPicChange(enter: Boolean) {
            if (enter) {
                qnrtcState.postValue(TRTCState(TRTCState.PATIENT_ENTER_PIC))
            } else {
                qnrtcState.postValue(TRTCState(TRTCState.PATIENT_EXIT_PIC))
            }
        }

        // A true flag maps to USER_AUDIO_OPEN and false to USER_AUDIO_HIDE. The else branch covers
        // every remaining case.
        private fun notifyUserVideoAvailable(isVideoAvailable: Boolean, userId: String?) {
            if (isVideoAvailable) {
                qnrtcState.postValue(TRTCState(TRTCState.USER_AUDIO_OPEN, userId))
            } else if (!isVideoAvailable) {
                qnrtcState.postValue(TRTCState(TRTCState.USER_AUDIO_HIDE, userId))
            }
        }

        private fun notifyReject(userId: String?) {
            qnrtcState.postValue(TRTCState(TRTCState.REJECT, userId))
            hideVideoNotification()
        }

        // Reached from onLineBusy and posts LINE_BUSY with the busy user's id.
        private fun notifyCallEndedWithUser(userId: String?) {
            qnrtcState.postValue(TRTCState(TRTCState.LINE_BUSY, userId))
            hideVideoNotification()
        }

        private fun notifyCallEndedPlain() {
            qnrtcState.postValue(TRTCState(TRTCState.CALL_END))
            hideVideoNotification()
        }

        private fun notifyPatientCallEnd() {
            qnrtcState.postValue(TRTCState(TRTCState.PATIENT_CALL_END))
            hideVideoNotification()
        }

        private fun notifyCallingTimeout() {
            qnrtcState.postValue(TRTCState(TRTCState.TIME_OUT))
            hideVideoNotification()
        }

        private fun notifyCallingCancel() {
            qnrtcState.postValue(TRTCState(TRTCState.CANCEL))
        }

        private fun hideNotificationOnly() {
            hideVideoNotification()
        }

        private fun notifyUserLeave(userId: String?) {
            qnrtcState.postValue(TRTCState(TRTCState.USER_LEAVE, userId))
            hideVideoNotification()
        }

        private fun notifyVideoTimeOut() {
            qnrtcState.postValue(TRTCState(TRTCState.VIDEO_TIME_OUT))
        }
    }

    abstract fun buildVideoCall(): IKWNRTCVideoCall
    fun hasInit() = ::mVideoCall.isInitialized

    /**
     * A second call is ignored even with another doctorId, so the first context and call stay in
     * use. After destroy, mVideoCall stays initialized, so init will not rebuild the call either.
     */
    fun init(context: Context, doctorId: String) {
        if (!hasInit()) {
            this.mContext = context
            mVideoCall = buildVideoCall()
            mVideoCall.init(this.mContext, doctorId)
            mVideoCall.addListener(listener)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager =
                    this.mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The channel is created only if it is absent. Its name is what the user sees in
                // system notification settings.
                if (notificationManager.getNotificationChannel(channelId) == null) {
                    val notificationChannel =
                        NotificationChannel(channelId, "示例应用", NotificationManager.IMPORTANCE_HIGH)
                    notificationManager.createNotificationChannel(notificationChannel)
                }
            }
        }
    }

    fun call(targetUserId: String) {
        mVideoCall.call(targetUserId)
    }

    fun setMute(isMute: Boolean) {
        mVideoCall.setMuted(isMute)
    }

    /**
     * Returns false before init instead of throwing.
     */
    fun isOnCalling() = if (hasInit()) mVideoCall.isOnCalling() else false

    /**
     * Handler callbacks are removed first, so a queued notify cannot run against a destroyed call.
     * The notification is hidden only if init set mContext, because hideVideoNotification would
     * throw otherwise.
     */
    open fun destroy() {
        mainHandler.removeCallbacksAndMessages(null)
        if (hasInit()) {
            mVideoCall.destroy()
            mVideoCall.removeListener(listener)
        }
        clearState()
        if (::mContext.isInitialized) {
            hideVideoNotification()
        }
    }

    fun clearState() {
        qnrtcState.postValue(null)
    }


    fun openCamera() {
        mVideoCall.openCamera()
    }

    fun closeCamera() {
        mVideoCall.closeCamera()
    }

    fun switchCamera() {
        mVideoCall.switchCamera()
    }

    fun isConnected(): Boolean {
        return if (hasInit()) {
            mVideoCall.isInviterInRoom()
        } else {
            false
        }
    }

    fun endCall() {
        mVideoCall.hangup()
    }

    /**
     * Needs init to have set mContext. The fixed notificationId means repeated calls replace the
     * single notification instead of stacking. setOngoing keeps the user from swiping it away, so
     * hideVideoNotification or destroy must remove it.
     */
    fun showVideoNotification(
        patientName: String,
        contentIntent: PendingIntent? = null
    ) {
        val builder: NotificationCompat.Builder
        val notificationManager: NotificationManager =
            mContext
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        builder = NotificationCompat.Builder(mContext, channelId)
            .setContentTitle(patientName)
            .setContentText("视频通话中")
            .setSmallIcon(R.mipmap.icon_logo)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOngoing(true)
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent)
        }
        val notification = builder.build()
        notificationManager.notify(notificationId, notification)
    }

    /**
     * Cancels by the shared fixed id. This is a no-op when nothing is shown, so the listener may
     * call it after the notification is already gone.
     */
    fun hideVideoNotification() {
        val notificationManager: NotificationManager =
            mContext
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationId)
    }

    fun renderLocalVideo(view: QNSurfaceView) {
        mVideoCall.startRenderLocalView(view)
    }

    fun renderRemoteVideo(view: QNSurfaceView) {
        mVideoCall.startRenderRemoteView(view)
    }

    companion object {
        /**
         * One id is shared by showVideoNotification and hideVideoNotification, so at most one call
         * notification exists at a time.
         */
        const val notificationId = 100101106

        const val channelId = "QNRTC_channel"
    }

}
