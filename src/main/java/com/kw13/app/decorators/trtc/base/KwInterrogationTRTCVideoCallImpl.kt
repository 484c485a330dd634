/*
 * Runs one doctor-side video interrogation call by combining a socket service, an HTTP API and the
 * TRTC SDK, and reports each stage to registered listeners through listenerManager. init registers
 * this object as a receiver for socket broadcasts, binds the socket service through conn and
 * creates the main-thread timeout handler. call marks the call active, arms a 15 s timeout and
 * asks the socket to remove the doctor from the queue. The socket's remove_sub_success reply leads
 * to initCallFromWaiting, whose HTTP result supplies the room credentials for startRtcRoom; the
 * TRTC listener then follows the patient joining or leaving. endCall returns the shared fields to
 * idle and sends add, unless a connection end was deferred during the call.
 */
package com.kw13.app.decorators.trtc.base

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import com.zenlenix.network.KwLifecycleObserver
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.decorators.trtc.InterrogationDataUtil
import com.kw13.app.decorators.trtc.socket.InterrogationSocketService
import com.kw13.app.extensions.netJavaTransformer
import com.kw13.app.extensions.progressSimpleNetAction
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.request.VideoFamousDoctorRequest
import com.kw13.app.model.response.InterrogationResponse
import com.kw13.app.model.response.InterrogationVideoResponse
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.tencent.trtc.TRTCStatistics
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription

class KwInterrogationTRTCVideoCallImpl private constructor(context: Context) : IKWTRTCVideoCall, BroadcastReceiver() {

    private var lifecycleObserver: KwLifecycleObserver? = null
    /**
     * Fans every call event out to the listeners added through addListener and removeListener.
     */
    private var listenerManager = KWTRTCInteralListenerManager()
    /**
     * Empty until init runs with a logged-in doctor; it is used as the TRTC user id and, converted
     * to an int, in the video-init request.
     */
    private var selfUserId = ""

    /**
     * Set only while the bound service is connected, so every send uses a safe call and is
     * silently skipped before binding or after destroy.
     */
    private var socketService: InterrogationSocketService? = null


    /**
     * Created in init on the main looper; any delayed message it receives is reported as a calling
     * timeout, so removing its messages cancels the timeout.
     */
    private var handler: Handler? = null
    /**
     * Non-null only while the heartbeat runs; startHeartbeat uses it to avoid starting a second
     * interval.
     */
    private var subscription: Subscription? = null
    private var sdkAppId = -1
    private var userSig = ""
    private var roomId = -1
    private var videoId = -1
    /**
     * The id passed to call; it is used to find the waiting record, to match pat_hang_up and in
     * the transcode request.
     */
    private var sysId = ""
    private var callType: Int = IKWTRTCVideoCall.TYPE_UNKNOWN
    private var onCalling = false
    private var inviterInRoom = false
    //下线通知到达时若正在通话，则等通话结束后再回调 onConnectEnd
    private var connectEndPending = false

    private var frontCamera = false

    private val rtcCloud: TRTCCloud = TRTCCloud.sharedInstance(context)

    /**
     * Wall-clock time of the last doctor_receiving update passed on.
     */
    private var lastReceivingTime = 0L

    //呼出超时时间
    private val callingTimeoutMs = 15_000L
    //医生接诊状态接诊心跳间隔时间
    private val receivingIntervalMs = 5_000L

    /**
     * Parses one socket message and acts on its msgType; a message with no data object is ignored,
     * and unknown types fall through the when with no effect.
     */
    private fun handleSocketMessage(msg: String) {
        val interrogationResponse = GsonUtils.gson.fromJson(msg, InterrogationResponse::class.java)

        val response = interrogationResponse.data ?: return

        when (response.msgType) {
            "success_launch" -> {
                // A disabled doctor (-1) or doctorStatus 1 ends the connection; during a call,
                // onConnectEnd is held back until endCall runs.
                if (response.doctorIsDisable != null && response.doctorIsDisable == -1) {
                    stopHeartbeat()
                    if (isOnCalling()) {
                        connectEndPending = true
                    } else listenerManager.onConnectEnd()
                } else {
                    if (response.doctorStatus != null && response.doctorStatus == 1) {
                        stopHeartbeat()
                        if (isOnCalling()) {
                            connectEndPending = true
                        } else listenerManager.onConnectEnd()
                    } else {
                        // Any other status counts as connected, so state is posted and the 5 s
                        // heartbeat begins.
                        InterrogationDataUtil.instance.state.postValue("connect")
                        startHeartbeat()
                    }
                }

            }
            "hang_up_when_connected" -> {
                listenerManager.onError(-1, "患者已挂断")
                endCall()
                listenerManager.onCallingCancel()
            }
            "be_off_duty" -> {
                stopHeartbeat()
                if (isOnCalling()) {
                    connectEndPending = true
                } else listenerManager.onConnectEnd()
            }
            "doctor_receiving" -> {
                // Passes on at most one update per 5 s window: with updates at 0 s, 3 s and 6 s,
                // the 3 s one is dropped and the 6 s one is posted.
                if (System.currentTimeMillis() - lastReceivingTime > receivingIntervalMs) {
                    lastReceivingTime = System.currentTimeMillis()
                    InterrogationDataUtil.instance.baseData.postValue(response)
                }
            }
            "remove_sub_success" -> {
                // This is the socket's reply to the remove message sent by startCall, so room
                // setup only starts once the doctor is out of the queue.
                initCallFromWaiting()
            }
            "pat_hang_up" -> {
                // Only a hang-up from the patient of the current call ends it; messages for other
                // accounts are ignored.
                if (isOnCalling() && sysId == response.accountId.safeValue()) {
                    endCall()
                    listenerManager.onCallEnd()
                }
            }
        }
    }

    private val rtcListener = object : TRTCCloudListener() {
        override fun onEnterRoom(result: Long) {
            if (result > 0) {
                // A positive result means the room was entered, and only then does the server get
                // a mix-transcode request for this call.
                socketService?.sendMsg("{\"type\":\"StartMCUMixTranscode\",\"sysId\":\"$sysId\",\"videoId\":\"$videoId\"}")
            }
        }

        override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle) {
            // Read before endCall, because resetState clears inviterInRoom and the listener must
            // know whether the patient had already joined.
            val wasInviterInRoom = inviterInRoom
            endCall()
            if (wasInviterInRoom) listenerManager.onCallEnd()
            else listenerManager.onCallingCancel()
        }

        override fun onExitRoom(reason: Int) {
        }

        override fun onNetworkQuality(localQuality: TRTCCloudDef.TRTCQuality?, remoteQuality: java.util.ArrayList<TRTCCloudDef.TRTCQuality>?) {
            super.onNetworkQuality(localQuality, remoteQuality)

            listenerManager.onNetworkQuality(localQuality, remoteQuality)
        }

        override fun onRemoteUserEnterRoom(userId: String) {
            // The patient joining cancels the pending calling timeout.
            handler?.removeCallbacksAndMessages(null)
            inviterInRoom = true
            listenerManager.onUserEnter(userId)
        }

        override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
            // A leave before anyone has joined does not end the call.
            if (inviterInRoom) {
                endCall()
                listenerManager.onUserLeave(userId)
            }
        }

        override fun onStatistics(statistics: TRTCStatistics?) {
            super.onStatistics(statistics)
            listenerManager.onStatistics(statistics)
        }

        override fun onUserAudioAvailable(userId: String, available: Boolean) {
            listenerManager.onUserAudioAvailable(userId, available)
        }

        override fun onUserVideoAvailable(userId: String, available: Boolean) {
            listenerManager.onUserVideoAvailable(userId, available)
        }

        override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>, totalVolume: Int) {
            val volumes = HashMap<String, Int>()
            userVolumes.forEach {
                // A null userId is stored under selfUserId.
                volumes[it.userId ?: selfUserId] = it.volume
            }
            listenerManager.onUserVoiceVolume(volumes)
        }
    }

    override fun accept() {
        //do nothing
    }

    override fun addListener(listener: TRTCVideoCallListener) {
        listenerManager.addListener(listener)

    }

    /**
     * userId becomes the call's sysId; arg must be a KwLifecycleObserver, and a null arg makes the
     * call a no-op.
     */
    override fun call(userId: String, type: Int, arg: Any?) {
        if (arg != null)
            startCall(userId, type, arg as KwLifecycleObserver)

    }

    override fun cancel() {
        //do nothing
    }

    override fun closeCamera() {
        rtcCloud.stopLocalPreview()
    }

    /**
     * socketService is cleared before endCall, so the add message that endCall would send is
     * skipped during teardown.
     */
    override fun destroy() {
        stopHeartbeat()
        selfUserId = ""
        InterrogationSocketService.stop(context, conn)
        handler?.removeCallbacksAndMessages(null)
        handler = null
        socketService = null
        endCall()
        // Unregistering throws if init never registered the receiver, for example when no doctor
        // was logged in, so the error is caught here.
        try {
            context.unregisterReceiver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun groupCall(userIdList: List<String>, type: Int, groupId: String) {
        //do nothing
    }

    /**
     * arg1 must be a KwLifecycleObserver and arg2 an optional reason string; a null arg1 ignores
     * the call, and a null arg2 sends "normal".
     */
    override fun hangup(arg1: Any?, arg2: Any?) {
        if (arg1 == null) return
        hangupSingle(arg1 as KwLifecycleObserver, if (arg2 == null) "normal" else {
            arg2 as String
        })
    }

    override fun init(userId: String) {
        // Without a logged-in doctor nothing is set up, so no receiver, socket or timeout handler
        // exists and later calls mostly do nothing.
        if (DoctorApp.getDoctor() != null) {
            this.selfUserId = userId
            val intentFilter = IntentFilter(InterrogationSocketService.MESSAGE_ACTION)
            // From Android 13 the receiver is registered as not exported, and below it with the app's
            // own signature permission, so only this app's broadcasts reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(this, intentFilter, "${context.packageName}.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
            }
            InterrogationDataUtil.instance.state.postValue("init")
            InterrogationSocketService.start(context, this.selfUserId, conn)
            // Must exist before startCall, since the 15 s timeout is sent through this handler.
            this.handler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    listenerManager.onCallingTimeout()
                }
            }
        }
    }

    /**
     * An active call is reported to the server first, and the call ends locally whether that
     * request succeeds or fails; an inactive call ends at once.
     */
    private fun hangupSingle(lifecycle: KwLifecycleObserver, hungupMsg: String = "normal") {
        if (onCalling) {
            DoctorHttp.jApi().hangupVideo(videoId, hungupMsg)
                    .compose(lifecycle.netJavaTransformer())
                    .subscribe(progressSimpleNetAction<Any?> {
                        onSuccess { endCall();listenerManager.onCallEnd() }
                        onError { endCall();listenerManager.onCallEnd() }
                    })
        } else {
            listenerManager.onCallEnd()
            endCall()
        }
    }

    /**
     * Requires sdkAppId, userSig and roomId, which are filled only by initCallFromWaiting's
     * successful response.
     */
    internal fun startRtcRoom() {
        //图像质量设置
        rtcCloud.beautyManager.setBeautyStyle(TRTCCloudDef.TRTC_BEAUTY_STYLE_NATURE)//设置美颜风格 (美颜（磨皮）算法： 自然|平滑)
        rtcCloud.beautyManager.setBeautyLevel(6f)//设置美颜级别
        val encParams = TRTCCloudDef.TRTCVideoEncParam()
        encParams.videoResolution = 110
        encParams.videoFps = 15
        encParams.videoBitrate = 1000
        encParams.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT
        encParams.enableAdjustRes = true
        rtcCloud.setVideoEncoderParam(encParams)
        // 配置房间进入参数
        val trtcParams = TRTCCloudDef.TRTCParams(sdkAppId, selfUserId, userSig, roomId, "", "")
        trtcParams.role = TRTCCloudDef.TRTCRoleAnchor
        // Turns on volume reports every 300 ms, which arrive in onUserVoiceVolume.
        rtcCloud.enableAudioVolumeEvaluation(300)

        // 配置音视频接口参数
        rtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER)
        rtcCloud.startLocalAudio()
        rtcCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)
    }

    override fun removeListener(listener: TRTCVideoCallListener) {
        listenerManager.removeListener(listener)
    }

    override fun reject() {
        //do nothing
    }

    override fun setHandsFree(isHandsFree: Boolean) {
        if (isHandsFree) rtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER) else rtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE)
    }

    override fun setMicMute(isMute: Boolean) {
        rtcCloud.muteLocalAudio(isMute)
    }

    override fun startRemoteView(userId: String, txCloudVideoView: TXCloudVideoView) {
        rtcCloud.startRemoteView(userId, txCloudVideoView)
    }

    override fun stopRemoteView(userId: String) {
        rtcCloud.stopRemoteView(userId)
    }

    /**
     * The TRTC listener is set again on every call, but a second call while one is active changes
     * no state and sends nothing.
     */
    private fun startCall(sysId: String, callType: Int, lifecycle: KwLifecycleObserver) {
        rtcCloud.setListener(rtcListener)
        if (!onCalling) {
            this.callType = callType
            this.sysId = sysId
            this.lifecycleObserver = lifecycle
            onCalling = true
            handler?.sendEmptyMessageDelayed(0, callingTimeoutMs)
            // Asks the socket to take the doctor out of the waiting queue; room setup waits for
            // the remove_sub_success reply.
            socketService?.sendMsg("{\"type\":\"remove\"}")
        }
    }

    private fun initCallFromWaiting() {

        // Looks up the waiting record for the current sysId; a missing record or observer cancels
        // the call and posts an error event on RxBus.
        val interrogationInfo = SafeValueUtils.getList(InterrogationDataUtil.instance.waitingInterrogationData).find {
            it.sysId == sysId
        }
        if (interrogationInfo == null || lifecycleObserver == null) {
            RxBus.get().post("video_interrogation_error","")
            endCall()
            listenerManager.onCallingCancel()
            return
        }
        DoctorHttp
                .jApi()
                .initVideoCall(VideoFamousDoctorRequest(
                        interrogationInfo.sysId,
                        SafeValueUtils.toInt(selfUserId),
                        interrogationInfo.isReInterrogation,
                        interrogationInfo.videoId
                ))
                .compose(lifecycleObserver!!.netJavaTransformer())
                .subscribe(progressSimpleNetAction<InterrogationVideoResponse> {
                    onSuccess {
                        // The observer is only needed for this request, so it is released once the
                        // response arrives.
                        lifecycleObserver = null
                        videoId = it.sysId
                        InterrogationDataUtil.instance.initCacheData(videoId, sysId)
                        sdkAppId = it.sdkAppId
                        userSig = it.userSig
                        roomId = it.roomId
                        startRtcRoom()
                        listenerManager.onCalled()
                    }
                    onError {
                        RxBus.get().post("video_interrogation_error","")
                        endCall()
                        listenerManager.onCallingCancel()
                    }
                })
    }


    private fun stopRtc() {
        rtcCloud.stopLocalPreview()
        rtcCloud.stopLocalAudio()
        rtcCloud.exitRoom()
    }


    /**
     * When a connection end was deferred, this only clears the flag and reports onConnectEnd;
     * otherwise it leaves the room, resets state and sends add so the doctor rejoins the queue.
     */
    internal fun endCall() {
        if (connectEndPending) {
            connectEndPending = false
            listenerManager.onConnectEnd()
        } else {
            stopRtc()
            resetState()
            socketService?.sendMsg("{\"type\":\"add\"}")
        }
    }

    override fun isInviterInRoom(): Boolean {
        return inviterInRoom
    }

    override fun isOnCalling(): Boolean {
        return onCalling
    }

    /**
     * Returns all call fields to idle and cancels the pending timeout; after this sdkAppId and
     * roomId end as 0.
     */
    private fun resetState() {

        callType = IKWTRTCVideoCall.TYPE_UNKNOWN
        sysId = ""
        lifecycleObserver = null
        handler?.removeCallbacksAndMessages(null)
        videoId = -1
        onCalling = false
        roomId = -1
        sysId = ""
        callType = IKWTRTCVideoCall.TYPE_UNKNOWN
        userSig = ""
        sdkAppId = 0
        roomId = 0
        inviterInRoom = false
        frontCamera = false
    }

    /**
     * Only broadcasts carrying a non-empty message extra reach the socket handler.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            val message = intent.getStringExtra(InterrogationSocketService.MESSAGE_KEY)
            if (CheckUtils.isAvailable(message))
                handleSocketMessage(message!!)
        }
    }


    override fun openCamera(isFrontCamera: Boolean, txCloudVideoView: TXCloudVideoView) {
        frontCamera = isFrontCamera
        rtcCloud.startLocalPreview(isFrontCamera, txCloudVideoView)
    }

    /**
     * TRTC's switchCamera flips sides with no target, so frontCamera tracks the current side and a
     * request for the side already in use does nothing.
     */
    override fun switchCamera(isFrontCamera: Boolean) {
        if (frontCamera == isFrontCamera)return
        frontCamera = isFrontCamera
        rtcCloud.switchCamera()
    }

    /**
     * Kept for registering receivers and starting or stopping the socket service after
     * construction.
     */
    private val context = context

    private fun startHeartbeat() {
        if (subscription != null) return
        // Sends a data message every 5 s on RxJava's interval scheduler until stopHeartbeat,
        // dropping ticks it cannot keep up with.
        subscription = Observable.interval(5, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribe {
                    socketService?.sendMsg("{\"type\":\"data\"}")

                }
    }

    private fun stopHeartbeat() {
        subscription?.let {
            it.unsubscribe()
            subscription = null
        }
    }

    val conn: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            (service as InterrogationSocketService.Companion.InterrogationSocketServiceBinder?)?.let {
                socketService = it.service
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            socketService = null

        }
    }

    companion object {
        private var instance: IKWTRTCVideoCall? = null

        /**
         * Creates the single instance on first use from the given context; later contexts are
         * ignored.
         */
        fun shareInstance(context: Context): IKWTRTCVideoCall {
            synchronized(KwConsultationTRTCVideoCallImpl::class.java) {
                if (instance == null) {
                    instance = KwInterrogationTRTCVideoCallImpl(context)
                }
                return instance as IKWTRTCVideoCall
            }
        }
    }

}
