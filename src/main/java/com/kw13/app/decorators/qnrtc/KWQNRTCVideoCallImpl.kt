/*
 * Runs the calling side of a one-to-one video call: a signalling socket, reached through a bound
 * AudioSocketService and answered through broadcasts to onReceive, sets up the call, and a QNRTC
 * client carries the media. call() sends a call request once the socket is ready and arms a 90 s
 * timeout. The server's doctor_call reply supplies the room token and video id, and patient_into
 * makes the client join the room. On connection the local camera and microphone tracks are
 * published, and PublishResultCallbackImpl sets published, which gates the peer-left, network-loss
 * and hangup teardowns. init must run before any other method, since context, client and tracks
 * are lateinit.
 */
package com.kw13.app.decorators.qnrtc

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.util.Log
import com.zenlenix.network.utils.NetWorkUtils
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.decorators.qnrtc.base.IKWNRTCVideoCall
import com.kw13.app.decorators.qnrtc.base.NRTCVideoCallListener
import com.kw13.app.decorators.qnrtc.socket.AudioSocketService
import com.kw13.app.decorators.qnrtc.socket.AudioSocketService.Companion.AudioSocketServiceBinder
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.toJson
import com.kw13.app.model.request.RequestBuilder
import com.kw13.app.model.response.AudioResponse
import com.qiniu.droid.rtc.QNAudioQualityPreset
import com.qiniu.droid.rtc.QNAudioScene
import com.qiniu.droid.rtc.QNCameraFacing
import com.qiniu.droid.rtc.QNCameraVideoTrack
import com.qiniu.droid.rtc.QNCameraVideoTrackConfig
import com.qiniu.droid.rtc.QNClientEventListener
import com.qiniu.droid.rtc.QNConnectionDisconnectedInfo
import com.qiniu.droid.rtc.QNConnectionState
import com.qiniu.droid.rtc.QNCustomMessage
import com.qiniu.droid.rtc.QNMediaRelayState
import com.qiniu.droid.rtc.QNMicrophoneAudioTrack
import com.qiniu.droid.rtc.QNMicrophoneAudioTrackConfig
import com.qiniu.droid.rtc.QNNetworkGrade
import com.qiniu.droid.rtc.QNNetworkQuality
import com.qiniu.droid.rtc.QNNetworkQualityListener
import com.qiniu.droid.rtc.QNRTC
import com.qiniu.droid.rtc.QNRTCClient
import com.qiniu.droid.rtc.QNRTCEventListener
import com.qiniu.droid.rtc.QNRemoteAudioTrack
import com.qiniu.droid.rtc.QNRemoteTrack
import com.qiniu.droid.rtc.QNRemoteVideoTrack
import com.qiniu.droid.rtc.QNSurfaceView
import com.qiniu.droid.rtc.QNVideoCaptureConfigPreset
import com.qiniu.droid.rtc.QNVideoEncoderConfig

/**
 * Registered in init as the receiver for the socket service's message action, so signalling
 * replies arrive in onReceive.
 */
class KWQNRTCVideoCallImpl : BroadcastReceiver(), IKWNRTCVideoCall {
    companion object {

        private var instance: IKWNRTCVideoCall? = null

        fun clean() {
            instance = null
        }

        /**
         * Built lazily under the class lock, so one instance exists until clean() drops it;
         * clean() does not call destroy, so the dropped instance keeps its receiver, service
         * binding and tracks.
         */
        fun shareInstance(): IKWNRTCVideoCall {
            synchronized(KWQNRTCVideoCallImpl::class.java) {
                if (null == instance) {
                    instance = KWQNRTCVideoCallImpl()
                }
                return instance!!
            }
        }
    }

    lateinit var context: Context
    var timeoutHandler: Handler? = null
    var callHandler: Handler? = null
    var networkHandler: Handler? = null
    /**
     * Set by the first call() and cleared by resetState; sent with every signalling message.
     */
    var userId: String? = null
    /**
     * Filled from the doctor_call reply and used as the token for rtcClient.join.
     */
    var userSig: String? = ""
    /**
     * -1 means no video assigned yet; resetState restores it.
     */
    var videoId: Int = -1
    val listenerManager = KWQNRTCInteralListenerManager()
    /**
     * 90 s from a sent call request to the timeout message, unless patient_into removes it first.
     */
    val callTimeout = 90 * 1000L

    /**
     * Decides whether SOCKET_READY sends a pending call request and whether a doctor_call reply is
     * accepted or cancelled.
     */
    var onCalling: Boolean = false

    // 通讯服务：聊天对方在房间中
    var inviterInRoom = false

    // 通讯服务：socket准备好了
    var socketReady = false

    // 已经发布了
    var published = false

    // 网络是否已判定为不可用
    var networkInvalid = false

    /** 远端视频轨道 */
    private var remoteVideoTrack: QNRemoteVideoTrack? = null

    /**
     * Non-null only while the service is bound; every send uses ?., so messages are dropped while
     * it is null.
     */
    var socketService: AudioSocketService? = null
    /**
     * Starts at -1 so the first poor-quality report always shows a toast.
     */
    var lastNetworkToastTime = -1L
    val networkToastInterval = 20 * 1000L
    val networkInvalidDelay = 10 * 1000L

    lateinit var rtcClient: QNRTCClient
    lateinit var localVideoTrack: QNCameraVideoTrack
    lateinit var localVoiceTrack: QNMicrophoneAudioTrack

    /**
     * Binding is started in init through AudioSocketService.start and torn down in destroy through
     * AudioSocketService.stop.
     */
    val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            (service as AudioSocketServiceBinder?)?.let {
                socketService = it.service
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            socketService = null
        }
    }

    /**
     * 功能描述：退出房间，重置连接状态
     */
    fun leaveAndReset() {
        // Leaves the RTC room before clearing state; reject and the timeout handler call
        // resetState alone and so do not touch the room.
        leaveRoom()
        resetState()
    }

    // 音频设备变化不做处理
    val audioDeviceListener = QNRTCEventListener {
    }

    val networkQualityListener = QNNetworkQualityListener {
        onNetworkQualityChanged(it)
    }

    /**
     * Holds only the delayed peer-left teardown; onUserJoined and resetState clear it, so a peer
     * that rejoins within 10 s keeps the call alive.
     */
    private val userLeaveHandler = Handler(Looper.getMainLooper())

    val clientEventListener = object : QNClientEventListener {
        val leaveDelay = 10_000L
        val mainHandler = userLeaveHandler
        override fun onConnectionStateChanged(state: QNConnectionState?, info: QNConnectionDisconnectedInfo?) {
            if (QNConnectionState.CONNECTED == state) {
                // Publishes both local tracks whenever the connection reaches CONNECTED; the
                // result goes to PublishResultCallbackImpl.
                rtcClient.publish(PublishResultCallbackImpl(this@KWQNRTCVideoCallImpl),
                        localVideoTrack, localVoiceTrack)
            }
        }

        override fun onSubscribed(remoteUserID: String?, remoteAudioTracks: MutableList<QNRemoteAudioTrack>?, remotVideoTracks: MutableList<QNRemoteVideoTrack>?) {
            // Keeps only the first remote video track; startRenderRemoteView plays it and does
            // nothing until one is subscribed.
            remoteVideoTrack = remotVideoTracks?.firstOrNull()
            listenerManager.onUserVideoAvailable(remoteUserID, true)
        }

        override fun onUserReconnecting(userId: String?) {
        }

        override fun onUserReconnected(userId: String?) {
        }

        override fun onUserJoined(remoteUserID: String?, userData: String?) {
            // The first join reports the peer as entered; a later join only cancels the teardown
            // queued by onUserLeft.
            if (!inviterInRoom) {
                inviterInRoom = true
                listenerManager.onUserEnter(remoteUserID.safeValue())
            } else {
                mainHandler.removeCallbacksAndMessages(null)
            }
        }

        override fun onUserUnpublished(remoteUserID: String?, remoteTracks: MutableList<QNRemoteTrack>?) {
            listenerManager.onUserVideoAvailable(remoteUserID, false)
        }

        override fun onMessageReceived(message: QNCustomMessage?) {
        }


        override fun onMediaRelayStateChanged(channelName: String?, state: QNMediaRelayState?) {
        }

        override fun onUserPublished(remoteUserID: String?, remoteTracks: MutableList<QNRemoteTrack>?) {
            // Auto-subscribe is turned off in init, so each set of published remote tracks is
            // subscribed here, which leads to onSubscribed.
            rtcClient.subscribe(remoteTracks)
        }

        override fun onUserLeft(remoteUserID: String?) {
            // Before publishing, a peer leaving does not end the call.
            if (!published) {
                return
            }
            mainHandler.postDelayed({
                handleUserLeave(this@KWQNRTCVideoCallImpl, remoteUserID)
            }, leaveDelay)
        }


        // Tells the server the call is hung up with the current video id, notifies listeners, then
        // leaves the room and clears state.
        fun handleUserLeave(impl: KWQNRTCVideoCallImpl, remoteUserID: String?) {
            impl.socketService?.sendMsg(RequestBuilder.buildDoctorHangupRequest(impl.videoId, userId.safeValue()).toJson())
            impl.listenerManager.onUserLeave(remoteUserID)
            impl.leaveAndReset()
        }
    }

    override fun isOnCalling(): Boolean {
        return onCalling
    }


    private fun joinRoom() {
        // Called only from patient_into; reaching CONNECTED afterwards triggers the publish.
        rtcClient.join(userSig)
    }

    private fun leaveRoom() {
        // Stops camera capture, then unpublishes both tracks before leaving the room.
        closeCamera()
        rtcClient.unpublish(localVideoTrack, localVoiceTrack)
        rtcClient.leave()
    }

    /**
     * socketReady and networkInvalid are kept across calls. Clearing the handlers drops any
     * pending delayed call, timeout, network teardown or peer-left teardown from the finished call.
     */
    private fun resetState() {
        videoId = -1
        userId = null
        userSig = null
        onCalling = false
        inviterInRoom = false
        published = false
        callHandler?.removeCallbacksAndMessages(null)
        timeoutHandler?.removeCallbacksAndMessages(null)
        networkHandler?.removeCallbacksAndMessages(null)
        userLeaveHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 功能描述：网络质量变化；网络失效且持续一段时间后结束通话，质量差时提示
     */
    private fun onNetworkQualityChanged(quality: QNNetworkQuality) {
        val downlinkNetworkGrade = quality.downlinkNetworkGrade
        val uplinkNetworkGrade = quality.uplinkNetworkGrade
        // An INVALID grade in either direction schedules a teardown only if the device also
        // reports no network and none is pending, so repeated invalid reports do not stack posts;
        // after 10 s it ends the call only if still published.
        if (downlinkNetworkGrade == QNNetworkGrade.INVALID || uplinkNetworkGrade == QNNetworkGrade.INVALID) {
            if (!networkInvalid && !NetWorkUtils.getInstance().isNetworkAvailable()) {
                networkInvalid = true
                networkHandler?.postDelayed({
                    if (published) {
                        leaveAndReset()
                        listenerManager.onNetWorkInvalid()
                    }
                }, networkInvalidDelay)
            }
            return
        }
        // Any non-INVALID report clears the flag and cancels the pending teardown.
        networkInvalid = false
        networkHandler?.removeCallbacksAndMessages(null)
        if (downlinkNetworkGrade == QNNetworkGrade.POOR || uplinkNetworkGrade == QNNetworkGrade.POOR) {
            // Throttles the toast to one per 20 s: a toast at 100000 ms blocks POOR reports until
            // after 120000 ms.
            if (System.currentTimeMillis() - lastNetworkToastTime > networkToastInterval) {
                ToastUtils.show("当前网络质量差")
                lastNetworkToastTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * Mutes the video track, not the audio, after telling the server the camera is closed or
     * opened.
     */
    override fun setMuted(muted: Boolean) {
        if (muted) {
            socketService?.sendMsg(RequestBuilder.buildDoctorCameraClose(videoId, userId.safeValue()).toJson())
        } else {
            socketService?.sendMsg(RequestBuilder.buildDoctorCameraOpen(videoId, userId.safeValue()).toJson())
        }
        localVideoTrack.isMuted = muted
    }

    override fun addListener(listener: NRTCVideoCallListener) {
        listenerManager.addListener(listener)
    }

    override fun call(userId: String) {
        // A repeated call() while already calling keeps the first userId.
        if (!onCalling) {
            this.userId = userId
            onCalling = true
        }
        // Without a ready socket the request waits for SOCKET_READY in onReceive, which sends it
        // because onCalling is set.
        if (!socketReady) return
        // Drops a delayed request posted by SOCKET_READY so the call request is not sent twice.
        callHandler?.removeCallbacksAndMessages(null)
        Log.i("AudioService", "call in socketReady")
        socketService?.sendMsg(RequestBuilder.buildDoctorCallRequest(this.userId.safeValue()).toJson())
        // The handler reacts to any message, so the what value 0 carries no meaning.
        timeoutHandler?.sendEmptyMessageDelayed(0, callTimeout)
    }

    override fun cancel() {
        // Tells the server the call is cancelled for the current video, notifies listeners, then
        // leaves the room.
        socketService?.sendMsg(RequestBuilder.buildDoctorCancel(videoId, userId.safeValue()).toJson())
        listenerManager.onCallingCancel()
        leaveAndReset()
    }

    override fun closeCamera() {
        localVideoTrack.stopCapture()
    }

    override fun removeListener(listener: NRTCVideoCallListener) {
        listenerManager.removeListener(listener)
    }

    override fun destroy() {
        // Stops the socket service and clears every handler before releasing the tracks and
        // deinitialising QNRTC.
        AudioSocketService.stop(context, serviceConnection)

        callHandler?.removeCallbacksAndMessages(null)
        callHandler = null

        timeoutHandler?.removeCallbacksAndMessages(null)
        timeoutHandler = null

        networkHandler?.removeCallbacksAndMessages(null)
        networkHandler = null

        userLeaveHandler.removeCallbacksAndMessages(null)

        socketService = null
        // Cleared here, since resetState keeps it between calls.
        socketReady = false

        try {
            // Unregistering a receiver that is not registered throws, which is caught and logged
            // here.
            context.unregisterReceiver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        localVideoTrack.destroy()
        localVoiceTrack.destroy()
        QNRTC.deinit()
    }

    override fun hangup() {
        // Not calling means an incoming call being refused; calling with the peer not yet in the
        // room means cancelling; otherwise the call is ended.
        if (!onCalling) {
            reject()
            return
        }
        if (!inviterInRoom) {
            cancel()
            return
        }
        if (published) {
            // The call-end callback fires only once the local tracks were published.
            listenerManager.onCallEnd()
        }
        socketService?.sendMsg(RequestBuilder.buildControlHangupRequest(videoId, userId.safeValue()).toJson())
        leaveAndReset()
    }

    override fun init(context: Context, userId: String) {
        this.context = context
        // Any message sends a timeout and a cancel for the current video, notifies listeners and
        // clears state without leaving the room.
        timeoutHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                socketService?.sendMsg(RequestBuilder.buildDoctorTimeOut(videoId, this@KWQNRTCVideoCallImpl.userId.safeValue()).toJson())
                socketService?.sendMsg(RequestBuilder.buildDoctorCancel(videoId, this@KWQNRTCVideoCallImpl.userId.safeValue()).toJson())
                listenerManager.onCallingTimeout()
                resetState()
            }
        }
        callHandler = Handler(Looper.getMainLooper())
        networkHandler = Handler(Looper.getMainLooper())

        // Binding is asynchronous; readiness arrives later as a SOCKET_READY broadcast.
        AudioSocketService.start(context, userId, serviceConnection)
        // RECEIVER_NOT_EXPORTED exists only from API 33. It keeps other apps from sending to this
        // receiver; below 33 the app's own signature permission, which the sender holds, does so.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(this, IntentFilter(AudioSocketService.MESSAGE_ACTION), Context.RECEIVER_NOT_EXPORTED)
        } else {
            this.context.registerReceiver(this, IntentFilter(AudioSocketService.MESSAGE_ACTION), "${this.context.packageName}.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
        }

        // QNRTC has to be initialised before the client and tracks below are created.
        QNRTC.init(this.context, audioDeviceListener)
        QNRTC.setAudioRouteToSpeakerphone(true)
        QNRTC.setAudioScene(QNAudioScene.SOUND_EQUALIZE)
        rtcClient = QNRTC.createClient(clientEventListener)
        rtcClient.setNetworkQualityListener(networkQualityListener)
        // Remote tracks are subscribed by hand in onUserPublished.
        rtcClient.setAutoSubscribe(false)

        val cameraVideoTrackConfig = QNCameraVideoTrackConfig("camera")
        // 设置默认分辨率和帧率
        cameraVideoTrackConfig.setVideoCaptureConfig(QNVideoCaptureConfigPreset.CAPTURE_640x480)
        cameraVideoTrackConfig.setVideoEncoderConfig(QNVideoEncoderConfig(640, 480, 15, 1000))
        cameraVideoTrackConfig.setCameraFacing(QNCameraFacing.FRONT)
        cameraVideoTrackConfig.setMultiProfileEnabled(false)
        localVideoTrack = QNRTC.createCameraVideoTrack(cameraVideoTrackConfig)

        val microphoneAudioTrackConfig = QNMicrophoneAudioTrackConfig("audio")
        microphoneAudioTrackConfig.setAudioQuality(QNAudioQualityPreset.STANDARD)
        localVoiceTrack = QNRTC.createMicrophoneAudioTrack(microphoneAudioTrackConfig)
    }

    override fun isInviterInRoom(): Boolean {
        return inviterInRoom
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The extra holds either the literal SOCKET_READY or a JSON server response.
        val messageKey = intent?.getStringExtra(AudioSocketService.MESSAGE_KEY)
        if (!CheckUtils.isAvailable(messageKey)) {
            return
        }
        if ("SOCKET_READY" == messageKey) {
            Log.i("AudioService", "socketReady:" + socketReady)
            // Only the first SOCKET_READY acts; the flag survives resetState and is cleared in
            // destroy.
            if (!socketReady) {
                socketReady = true
                if (onCalling) {
                    Log.i("AudioService", "call in socketReady")
                    // Posted on callHandler with a 500 ms delay so that call() can remove it
                    // before sending its own request.
                    callHandler?.postDelayed({
                        socketService?.sendMsg(RequestBuilder.buildDoctorCallRequest(userId.safeValue()).toJson())
                        timeoutHandler?.sendEmptyMessageDelayed(0, callTimeout)
                    }, 500)
                }
            }
        } else {
            val response = GsonUtils.getGson().fromJson(messageKey, AudioResponse::class.java)
            if (response.isSuccess()) {
                when (response.data?.msgType) {
                    "control_hangup" -> {
                        // Ends the call only for the current video and only once published.
                        if (isCurrentVideo(response.data!!.videoId) && published) {
                            socketService?.sendMsg(RequestBuilder.buildDoctorHangupRequest(videoId, userId.safeValue()).toJson())
                            listenerManager.onPatientCallEnd()
                            leaveAndReset()
                        }
                    }
                    "patient_into" -> {
                        if (isCurrentVideo(response.data!!.videoId)) {
                            // The patient's arrival stops the call timeout; the room is joined
                            // only if the call is still active.
                            timeoutHandler?.removeCallbacksAndMessages(null)
                            if (onCalling) {
                                joinRoom()
                            }
                        }
                    }
                    "ScheduleTimeout" -> {
                        // Ends the call whatever the video id.
                        leaveAndReset()
                        listenerManager.onVideoTimeOut()
                    }
                    "patient_enterpic" -> {
                        listenerManager.onPatientPicChange(true)
                    }
                    "doctor_call" -> {
                        // Ignored once published; if the call ended before the reply, the new
                        // video id is cancelled through cancel().
                        if (!published) {
                            val data = response.data!!
                            userSig = data.sig?.userSig?.safeValue()
                            videoId = data.videoId.safeValue()
                            if (onCalling) {
                                listenerManager.onCalled(videoId.toString())
                                socketService?.sendMsg(RequestBuilder.buildDoctorReady(videoId, userId.safeValue()).toJson())
                            } else {
                                cancel()
                            }
                        }
                    }
                    "patient_cancel" -> {
                        if (isCurrentVideo(response.data!!.videoId)) {
                            listenerManager.onCallingCancel()
                            leaveAndReset()
                        }
                    }
                    "patient_exitpic" -> {
                        listenerManager.onPatientPicChange(false)
                    }
                    "patient_refuse" -> {
                        if (isCurrentVideo(response.data!!.videoId)) {
                            listenerManager.onReject(userId)
                            leaveAndReset()
                        }
                    }
                }
            } else {
                // 通讯服务：对方接听中 拒绝
                if ("patient is calling" == response.msg) {
                    listenerManager.onLineBusy(userId)
                    leaveAndReset()
                }
            }
        }
    }

    override fun openCamera() {
        localVideoTrack.startCapture()
    }

    override fun reject() {
        socketService?.sendMsg(RequestBuilder.buildDoctorRefuseRequest(videoId, userId.safeValue()).toJson())
        resetState()
    }

    override fun startRenderLocalView(view: QNSurfaceView) {
        localVideoTrack.play(view)
    }

    override fun startRenderRemoteView(view: QNSurfaceView) {
        remoteVideoTrack?.play(view)
    }

    override fun setAudioMuted(muted: Boolean) {
        localVoiceTrack.isMuted = muted
    }

    override fun switchCamera() {
        localVideoTrack.switchCamera(null)
    }

    /**
     * 功能描述：对比 视频id
     *
     * @param videoId id
     */
    private fun isCurrentVideo(videoId: Int?): Boolean {
        // A missing id counts as a match; with this.videoId 12, id 12 or null gives true and 13
        // gives false.
        return if (null == videoId) {
            true
        } else {
            videoId == this.videoId
        }
    }
}
