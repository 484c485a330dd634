/*
 * Wraps one video-call object, which a subclass supplies through initVideoCall, and turns that
 * call's callbacks into TRTCState values posted to a LiveData that screens observe. init must run
 * first: it stores the context, creates the call and initializes it with the doctor id, registers
 * the listener and, from Android O on, creates the notification channel. Until then every
 * call-control method does nothing, because each goes through the null videoCall. Most listener
 * callbacks post their work to a main-looper handler, where they hide the ongoing-call
 * notification on terminal events and run a 25-second timer that reports NET_EXCEPTION while the
 * remote frame rate stays at zero. destory tears this down so that init can run again.
 */
package com.kw13.app.decorators.trtc

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.CallSuper
import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData
import com.zenlenix.utils.ToastUtils
import com.kw13.app.R
import com.kw13.app.decorators.trtc.base.IKWTRTCVideoCall
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.bean.TRTCState
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCStatistics
import java.util.ArrayList

abstract class BaseTRTCCallHolder {
    companion object {
        const val CAMERA_FACING_FRONT = 1
        const val CAMERA_FACING_BACK = 2

        // 问诊
        const val LAUNCH_TYPE_INTERROGATION = "interrogation"

        // 会诊视频通话
        const val LAUNCH_TYPE_CONSULTATION = "consultation"

        const val NOTIFICATION_ID = 100101105
        const val LOG_TAG = "TRTCCallHolder"
        const val CHANNEL_ID = "TRTC_channel"
    }

    /**
     * Doctor id given to init and passed to the call as its user id; -1 means not initialized, and
     * destory resets it to -1.
     */
    var currentDoctorId: Int = -1
    /**
     * Kept from init so the notification methods can reach NotificationManager; while it is null
     * they return without doing anything.
     */
    private var context: Context? = null

    private var videoCall: IKWTRTCVideoCall? = null
    /**
     * Decides which camera openCamera uses; switchCamera flips it and clearState resets it to
     * front.
     */
    private var cameraFacing = CAMERA_FACING_FRONT
    /**
     * Null means no current state, which is what clearState posts.
     */
    private var trtcStateLiveData = MutableLiveData<TRTCState?>()
    /**
     * The listener uses this same handler, so removeCallbacksAndMessages(null) in destory also
     * drops its pending fps timeout and any delayed CANCEL post.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getTRTCState(): MutableLiveData<TRTCState?> {
        return trtcStateLiveData
    }

    /**
     * Initialization is judged only by videoCall being non-null, so a subclass whose initVideoCall
     * returns null stays uninitialized and a later init tries again.
     */
    fun hasInit(): Boolean {
        return videoCall != null
    }

    fun isOnCalling(): Boolean {
        return videoCall?.isOnCalling() ?: false
    }

    /**
     * Connected means the call object reports the inviter in the room; false before init.
     */
    fun isConnected(): Boolean {
        return videoCall?.isInviterInRoom() ?: false
    }

    @CallSuper
    fun init(context: Context, doctorId: Int) {
        // A second init while initialized is ignored, even with a different doctorId; destory must
        // run first to switch doctor.
        if (!hasInit()) {
            this.context = context
            currentDoctorId = doctorId
            videoCall = initVideoCall(context)
            videoCall?.init(currentDoctorId.toString())
            videoCall?.addListener(listener)
            // Notification channels exist only from API 26; older versions build the notification
            // without one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Skips creation when an earlier init already made the channel.
                if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                    val notificationChannel = NotificationChannel(
                        CHANNEL_ID, "快问中医", NotificationManager.IMPORTANCE_HIGH
                    )
                    notificationManager.createNotificationChannel(notificationChannel)
                }
            }
        }
    }

    fun clearState() {
        cameraFacing = CAMERA_FACING_FRONT
        // postValue delivers on the main thread later, and if several values are posted before
        // delivery, observers see only the last one.
        trtcStateLiveData.postValue(null)
    }

    @CallSuper
    fun destory() {
        // Runs first so that queued listener work, such as the delayed CANCEL or the fps timeout,
        // cannot fire after teardown.
        mainHandler.removeCallbacksAndMessages(null)
        videoCall?.destroy()
        clearState()
        hideVideoNotification()
        videoCall?.removeListener(listener)
        videoCall = null
        currentDoctorId = -1
    }

    /**
     * 发起通话
     * {@param targetUserId} 对方用户Id
     * {@param arg} 透传给 call 的附加参数
     */
    @CallSuper
    fun call(targetUserId: String, arg: Any? = null) {
        videoCall?.call(targetUserId, 2, arg)
    }

    /**
     * 结束通话
     */
    fun endCall(arg1: Any? = null, arg2: Any? = null) {
        videoCall?.hangup(arg1, arg2)
    }

    /**
     * 渲染本地预览
     * {@param localVideoView} 本地预览view
     */
    fun renderLocalVideo(localVideoView: TXCloudVideoView) {
        // The boolean is true for the front camera, so a switch made before rendering carries over
        // to the opened camera.
        videoCall?.openCamera(cameraFacing == CAMERA_FACING_FRONT, localVideoView)
    }

    /**
     * 停止渲染本地预览
     */
    fun stopRenderLocalVideo() {
        videoCall?.closeCamera()
    }

    /**
     * 渲染远端视频
     * {@param targetUserId} 对方用户Id
     * {@param remoteVideoView} 远端预览view
     */
    fun renderRemoteVideo(targetUserId: String, remoteVideoView: TXCloudVideoView) {
        videoCall?.startRemoteView(targetUserId, remoteVideoView)
    }

    /**
     * 停止渲染远端预览
     */
    fun stopRenderRemoteVideo(targetUserId: String) {
        videoCall?.stopRemoteView(targetUserId)
    }

    /**
     * 切换摄像头
     */
    fun switchCamera() {
        // Example: front (1) becomes back (2), and switchCamera then receives false.
        cameraFacing = if (cameraFacing == CAMERA_FACING_FRONT)
            CAMERA_FACING_BACK
        else
            CAMERA_FACING_FRONT
        videoCall?.switchCamera(cameraFacing == CAMERA_FACING_FRONT)
    }

    /**
     * 连接结束时回调
     */
    open fun doOnConnectEnd() {

    }

    /**
     * Uses the fixed NOTIFICATION_ID, so a repeat call replaces the shown notification instead of
     * adding another; does nothing before init.
     */
    fun showVideoNotification(patientName: String, intent: PendingIntent? = null) {
        val context = this.context ?: return
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification =
            NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(patientName)
                .setContentText("视频通话中")
                .setSmallIcon(R.mipmap.icon_logo)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
        // Without an intent, tapping the notification opens nothing.
        if (intent != null) {
            notification.setContentIntent(intent)
        }
        notificationManager.notify(NOTIFICATION_ID, notification.build())
    }

    /**
     * Cancels by the same id that showVideoNotification uses; the terminal listener events call
     * this.
     */
    fun hideVideoNotification() {
        val context = this.context ?: return
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NOTIFICATION_ID)
    }

    /**
     * Called once per successful init; its result becomes videoCall, and a null result leaves the
     * holder uninitialized.
     */
    abstract fun initVideoCall(context: Context): IKWTRTCVideoCall?

    private var listener: SimpleTRTCVideoCall =
        object : SimpleTRTCVideoCall() {

            private val handler = mainHandler

            // Throttles the poor-network toast; starting at 0 lets the first one show at once.
            private var lastToastTime: Long = 0

            // Keeps a single pending timeout per stall, so repeated zero-fps reports don't restart
            // the 25 s window. A nonzero frame rate, audio start, user leave or call end clears it.
            private var fpsStalled = false

            // Does not reset fpsStalled, so after it fires, further zero-fps reports schedule
            // nothing until a nonzero frame rate or a clearing event resets the flag.
            private var fpsTimeoutTask = Runnable {
                trtcStateLiveData.postValue(TRTCState(TRTCState.NET_EXCEPTION))
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                super.onError(errorCode, errorMsg)

                // Null messages show no toast; errorCode only reaches super.
                if (errorMsg != null)
                    ToastUtils.show(errorMsg)
            }

            override fun onCallEnd() {
                super.onCallEnd()
                // Cancels any pending fps timeout so NET_EXCEPTION can't follow the end state.
                handler.post {
                    trtcStateLiveData.postValue(TRTCState(TRTCState.CALL_END))
                    handler.removeCallbacks(fpsTimeoutTask)
                    fpsStalled = false

                    hideVideoNotification()
                }
            }

            override fun onCallingTimeout() {
                super.onCallingTimeout()
                handler.post {
                    trtcStateLiveData.postValue(TRTCState(TRTCState.TIME_OUT))

                    hideVideoNotification()
                }
            }

            override fun onCallingCancel() {
                super.onCallingCancel()
                handler.post {
                    hideVideoNotification()
                }
                // The notification goes at once, but CANCEL is posted 500 ms later.
                handler.postDelayed({
                    trtcStateLiveData.postValue(TRTCState(TRTCState.CANCEL))
                }, 500)
            }

            // Calls neither super nor the handler; the state goes straight to the LiveData.
            override fun onCalled() {
                trtcStateLiveData.postValue(TRTCState(TRTCState.CALL_SUCCESS))
            }

            // Forwards to the holder's overridable hook, which does nothing unless a subclass
            // overrides it.
            override fun onConnectEnd() {
                doOnConnectEnd()
            }

            override fun onReject(userId: String?) {
                super.onReject(userId)
                handler.post {
                    trtcStateLiveData.postValue(TRTCState(TRTCState.REJECT, userId))
                    hideVideoNotification()
                }
            }

            override fun onLineBusy(userId: String?) {
                super.onLineBusy(userId)
                handler.post {
                    trtcStateLiveData.postValue(TRTCState(TRTCState.LINE_BUSY, userId))

                    hideVideoNotification()
                }
            }

            override fun onStatistics(statistics: TRTCStatistics?) {
                // Only the first remote user's statistics count; null statistics or a null or
                // empty remoteArray are treated as a stall, the same as frame rate 0.
                val remoteStatisticsArray = statistics?.remoteArray
                val remoteStatistics =
                    if (remoteStatisticsArray.isNotNullOrEmpty()) remoteStatisticsArray!![0] else null
                // Example: zero-fps reports at 0 s and 2 s schedule one timeout, due at 25 s; a 15
                // fps report at 10 s cancels it, and the next zero starts a fresh 25 s window.
                if (remoteStatistics == null || remoteStatistics.frameRate == 0) {
                    Log.i(LOG_TAG, "fps is 0 or null")
                    if (!fpsStalled) {
                        fpsStalled = true
                        handler.postDelayed(fpsTimeoutTask, 25 * 1000)
                    }
                } else {
                    Log.i(LOG_TAG, "fps is ----- ${remoteStatistics.frameRate}")
                    handler.removeCallbacks(fpsTimeoutTask)
                    fpsStalled = false
                }
            }

            override fun onUserAudioAvailable(userId: String?, available: Boolean) {
                super.onUserAudioAvailable(userId, available)
                handler.post {
                    if (available) {
                        trtcStateLiveData.postValue(
                            TRTCState(
                                TRTCState.USER_AUDIO_OPEN,
                                userId
                            )
                        )
                        // Remote audio becoming available also stops the video stall timer.
                        handler.removeCallbacks(fpsTimeoutTask)
                        fpsStalled = false
                    } else {
                        trtcStateLiveData.postValue(
                            TRTCState(
                                TRTCState.USER_AUDIO_HIDE,
                                userId
                            )
                        )
                    }
                }
            }

            override fun onUserLeave(userId: String?) {
                super.onUserLeave(userId)
                handler.post {
                    trtcStateLiveData.postValue(TRTCState(TRTCState.USER_LEAVE, userId))
                    handler.removeCallbacks(fpsTimeoutTask)
                    fpsStalled = false

                    hideVideoNotification()
                }
            }

            override fun onNetworkQuality(
                localQuality: TRTCCloudDef.TRTCQuality?,
                remoteArray: ArrayList<TRTCCloudDef.TRTCQuality>?
            ) {
                // Runs on the main-looper handler, so lastToastTime is read and written only on
                // that thread.
                handler.post {
                    if (localQuality != null) {
                        val localQualityScore = localQuality.quality
                        // -1 when no remote quality is known, so only the local score can then
                        // trigger the toast.
                        val remoteQualityScore: Int =
                            if (remoteArray == null || remoteArray.isEmpty()) {
                                -1
                            } else {
                                remoteArray[0].quality
                            }

                        // 网络质量 0: 未定义 1: 最好 2: 好 3: 一般 4: 差 5: 很差 6: 不可用
                        if (localQualityScore >= 4 || remoteQualityScore >= 4) {
                            val now = System.currentTimeMillis()
                            // Example: a toast shows at 0 s, reports at 4 s and 8 s are
                            // suppressed, and the next toast shows at 10 s.
                            if (now - lastToastTime >= 10 * 1000) {
                                ToastUtils.show("当前网络不佳")
                                lastToastTime = now
                            }
                        }
                    }
                }
            }
        }
}
