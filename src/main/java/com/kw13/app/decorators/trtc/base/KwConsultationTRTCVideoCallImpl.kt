/*
 * Runs one doctor-side audio/video call by pairing a TRTC room with a socket service that carries
 * signalling to and from the patient side. The socket service sends JSON as broadcasts; onReceive
 * reads them and moves the call through invite, room credentials, remote entry and end, while
 * cloudListener reports room events. Both paths, and the public methods, share the flags calling,
 * socketReady, inRoom and remoteUserInRoom plus the stored room credentials, and forward events to
 * listenerManager. init must run first, because it creates the handlers, starts the socket service
 * and registers the receiver; destroy undoes this, and releaseCall leaves the room and clears
 * per-call state.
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
import android.util.Log

import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorApp
import com.kw13.app.decorators.trtc.socket.AudioSocketService
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.toJson
import com.kw13.app.model.request.RequestBuilder
import com.kw13.app.model.response.AudioResponse
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.tencent.trtc.TRTCStatistics

import java.util.UUID

/**
 * Acts as its own broadcast receiver; init registers it for AudioSocketService.MESSAGE_ACTION.
 */
class KwConsultationTRTCVideoCallImpl(context: Context) : BroadcastReceiver(), IKWTRTCVideoCall {

  companion object {

    private var instance: IKWTRTCVideoCall? = null

    /**
     * Creates the single instance lazily under the class lock; only the context of the first call
     * is kept, and later contexts are ignored.
     */
    fun shareInstance(context: Context): IKWTRTCVideoCall {
      synchronized(KwConsultationTRTCVideoCallImpl::class.java) {
        if (instance == null) {
          instance = KwConsultationTRTCVideoCallImpl(context)
        }
        return instance!!
      }
    }
  }

  //=============================Field Start======================================//
  /** 上下文 **/
  private val context = context

  /**
   * cloudListener is not set at construction; startCall and accept attach it before a room is
   * entered, so onEnterRoom and the other room callbacks reach this class.
   */
  private val trtcCloud = TRTCCloud.sharedInstance(context)

  /**
   * Fans each call event out to the listeners added through addListener.
   */
  private val listenerManager = KWTRTCInteralListenerManager()

  /** 呼叫超时时长 */
  private val callTimeoutMillis: Long = 90 * 1000

  /** 是否已经连接上前置服务调度 */
  private var socketReady: Boolean = false

  /** 是否是前置 */
  private var frontCamera: Boolean = false

  /** 是否已经进入语音/视频房间 **/
  private var inRoom: Boolean = false

  /** 通话对方是否已进入通信房间 **/
  private var remoteUserInRoom: Boolean = false

  /** 是否在呼叫中 **/
  private var calling: Boolean = false

  /** 前置服务 **/
  private var audioSocketService: AudioSocketService? = null

  /**
   * Created in init; its single delayed message fires callTimeoutMillis after a call request,
   * reports the timeout to the socket, notifies listeners and releases the call. patient_into for
   * the current room and resetState remove it.
   */
  private var timeoutHandler: Handler? = null

  /**
   * Holds the call request deferred until the socket is ready; startCall clears it before sending
   * directly, so one request is not sent twice.
   */
  private var callHandler: Handler? = null

  /** 用户id **/
  private var selfUserId: String = ""
  /** 腾讯云控制台分配的应用id **/
  private var sdkAppId: Int = -1
  /** 用户-应用的 用户签名 **/
  private var userSig: String = ""
  /** 房间id **/
  private var roomId: Int = -1

  /** 呼叫编号 **/
  private var callId: String = ""

  /** 被呼叫者（自己是主呼就是被呼者，自己是被呼叫就是主呼叫者）**/
  private var peerUserId: String = ""

  /** 医生姓名 **/
  private var doctorName: String = ""

  /** 医生头像 **/
  private var doctorAvatar: String = ""

  /** 通话类型 **/
  private var callType: Int = IKWTRTCVideoCall.TYPE_UNKNOWN
  //=============================Field End========================================//

  val conn: ServiceConnection
    get() = serviceConnection

  /** videoId 为空时也视为当前房间 **/
  private fun isCurrentRoom(videoId: Int?): Boolean {
    // With roomId 1234, videoId 1234 or null gives true and 99 gives false, so messages about
    // another room are ignored.
    return videoId == null || videoId == roomId
  }

  /**
   * Sets beauty and encoding (960x540 portrait, 15 fps, 1000 kbps, resolution may adapt), volume
   * reports every 300 ms and speaker output, starts the microphone, then enters as anchor.
   * sdkAppId, userSig and roomId must already be filled from doctor_call or patient_call; the
   * outcome arrives in onEnterRoom.
   */
  private fun startRtcRoom() {
    with(trtcCloud) {
      val beautyManager = beautyManager
      beautyManager.setBeautyStyle(TRTCCloudDef.TRTC_BEAUTY_STYLE_NATURE)
      beautyManager.setBeautyLevel(6.0f)
      val encoderParam = TRTCCloudDef.TRTCVideoEncParam()
      encoderParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_960_540
      encoderParam.videoFps = 15
      encoderParam.videoBitrate = 1000
      encoderParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT
      encoderParam.enableAdjustRes = true
      setVideoEncoderParam(encoderParam)
      val trtcParams = TRTCCloudDef.TRTCParams(sdkAppId, selfUserId, userSig, roomId, "", "")
      trtcParams.role = TRTCCloudDef.TRTCRoleAnchor
      enableAudioVolumeEvaluation(300)
      setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER)
      startLocalAudio()
      enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)
    }
  }

  /**
   * Runs from releaseCall even when no room was entered.
   */
  private fun exitTrtcRoom() {
    with(trtcCloud) {
      stopLocalPreview()
      stopLocalAudio()
      exitRoom()
    }
  }

  private fun generateCallId(): String {
    return UUID.randomUUID().toString()
  }

  /**
   * onCallEnd fires only after the room was entered. The hangup message is sent before releaseCall
   * because resetState clears roomId.
   */
  private fun doHangup() {
    if (inRoom) {
      listenerManager.onCallEnd()
    }
    audioSocketService?.sendMsg(RequestBuilder.buildDoctorHangupRequest(roomId).toJson())
    releaseCall()
  }

  /**
   * Clears per-call fields and drops pending handler messages, so a stale timeout or deferred
   * request cannot act on the next call. socketReady, selfUserId and the room itself are left
   * alone; leaving the room is releaseCall's job.
   */
  private fun resetState() {
    roomId = -1
    calling = false
    callId = ""
    roomId = 0
    userSig = ""
    peerUserId = ""
    sdkAppId = 0
    inRoom = false
    remoteUserInRoom = false
    callType = IKWTRTCVideoCall.TYPE_UNKNOWN
    callHandler?.removeCallbacksAndMessages(null)
    timeoutHandler?.removeCallbacksAndMessages(null)
    frontCamera = false
  }

  /**
   * Setting calling makes later patient_call messages ignored. The ready message uses the roomId
   * stored from patient_call, and the listener is attached before entering so onEnterRoom is
   * received.
   */
  override fun accept() {
    calling = true
    trtcCloud.setListener(cloudListener)
    audioSocketService?.sendMsg(RequestBuilder.buildDoctorReady(roomId).toJson())
    startRtcRoom()
  }

  override fun addListener(listener: TRTCVideoCallListener) {
    listenerManager.addListener(listener)
  }

  override fun call(userId: String, type: Int, extras: Any?) {
    startCall(userId, type)
  }

  /**
   * The cancel message must go out while roomId still holds the call's room, before releaseCall
   * resets it.
   */
  override fun cancel() {
    audioSocketService?.sendMsg(RequestBuilder.buildDoctorCancel(roomId).toJson())
    releaseCall()
  }

  override fun closeCamera() {
    trtcCloud.stopLocalPreview()
  }

  /**
   * Stops the socket service and drops both handlers, so no timeout or deferred send runs later.
   * unregisterReceiver throws if the receiver is not registered, such as when init never ran,
   * which the catch absorbs.
   */
  override fun destroy() {
    selfUserId = ""
    releaseCall()
    socketReady = false
    AudioSocketService.stop(context, serviceConnection)
    callHandler?.removeCallbacksAndMessages(null)
    callHandler = null
    timeoutHandler?.removeCallbacksAndMessages(null)
    timeoutHandler = null
    audioSocketService = null
    try {
      context.unregisterReceiver(this)
    } catch (ex: Exception) {
      ex.printStackTrace()
    }
  }

  /**
   * Chooses by state: not yet calling means an unanswered invitation, so reject; calling but the
   * remote side not in the room means cancel; otherwise a full hangup.
   */
  override fun hangup(userId: Any?, extras: Any?) {
    when {
      !calling -> {
        reject()
      }
      !remoteUserInRoom -> {
        cancel()
      }
      else -> {
        doHangup()
      }
    }
  }

  override fun isInviterInRoom(): Boolean {
    return remoteUserInRoom
  }

  override fun isOnCalling(): Boolean {
    return calling
  }

  /**
   * Both handlers use the main looper, so the timeout and the deferred call request run on the
   * main thread. The doctor's name and avatar go to the socket service at start-up.
   */
  override fun init(userId: String) {
    timeoutHandler =
        object : Handler(Looper.getMainLooper()) {
          override fun handleMessage(msg: Message) {
            audioSocketService?.sendMsg(RequestBuilder.buildDoctorTimeOut(roomId).toJson())
            listenerManager.onCallingTimeout()
            releaseCall()
          }
        }

    callHandler = Handler(Looper.getMainLooper())

    selfUserId = userId
    DoctorApp.getDoctor()?.let {
      doctorName = it.name.safeValue()
      doctorAvatar = it.avatar.safeValue()
    }

    AudioSocketService.start(context, selfUserId, doctorName, doctorAvatar, serviceConnection)

    val filter = IntentFilter(AudioSocketService.MESSAGE_ACTION)
    // The receiver-flag overload exists from API 33. NOT_EXPORTED limits the socket action to this
    // app; below 33 the app's own signature permission, which the sender holds, does so.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
    } else {
      context.registerReceiver(this, filter, "${context.packageName}.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
    }
  }

  /**
   * The MESSAGE_KEY extra is either the literal SOCKET_READY or an AudioResponse JSON string.
   */
  override fun onReceive(context: Context?, intent: Intent?) {
    intent ?: return
    val data = intent.getStringExtra(AudioSocketService.MESSAGE_KEY)
    if (!CheckUtils.isAvailable(data)) {
      return
    }

    if ("SOCKET_READY" == data) {
      Log.i("AudioService", "socketReady:$socketReady")
      // Handled once per socketReady cycle; if call ran before the socket was ready, the stored
      // request goes out 500 ms later and the timeout starts.
      if (!socketReady) {
        socketReady = true
        if (calling) {
          Log.i("AudioService", "call in socketReady")
          callHandler?.postDelayed({
            audioSocketService?.sendMsg(
                RequestBuilder.buildDoctorCallRequest(peerUserId).toJson()
            )
            timeoutHandler?.sendEmptyMessageDelayed(0, callTimeoutMillis)
          }, 500)
        }
      }
    } else {
      val gson = GsonUtils.getGson()
      val audioResponse: AudioResponse = gson.fromJson(data, AudioResponse::class.java)
      if (audioResponse.isSuccess()) {
        // A successful response without data carries nothing to act on.
        if (audioResponse.data == null) return
        when (audioResponse.data!!.msgType) {
          "doctor_call" -> {
            // 医生拨打患者的回复
            if (inRoom) {
              // A doctor_call reply after entering the room is ignored. Otherwise sig and videoId
              // are required and stored; if the call already ended, calling is false and the room
              // is cancelled at once.
              return
            }
            val data = audioResponse.data!!
            sdkAppId = data.sig!!.sdkAppId
            userSig = data.sig!!.userSig
            roomId = data.videoId!!
            if (calling) {
              // 主叫被接受
              listenerManager.onCalled()
              audioSocketService?.sendMsg(RequestBuilder.buildDoctorReady(roomId).toJson())
            } else {
              cancel()
            }
          }
          "patient_into" -> {
            // 远端进入房间
            val data = audioResponse.data!!
            val videoId = data.videoId
            // The patient is in the room, so the call timeout stops; the room is entered only if
            // this side is still calling.
            if (isCurrentRoom(videoId)) {
              timeoutHandler?.removeCallbacksAndMessages(null)
              if (calling) {
                startRtcRoom()
              }
            }
          }
          "patient_hangup" -> {
            val data = audioResponse.data!!
            // Hangups before room entry are not handled here; patient_cancel covers that case.
            if (isCurrentRoom(data.videoId) && inRoom) {
              // 远端在进房后发起挂断
              listenerManager.onCallEnd()
              releaseCall()
            }
          }
          "patient_call" -> {
            // A new invitation is ignored while a call is active, and only one with sig is stored;
            // it is always reported as a video call with the patient as inviter and only member.
            if (calling) {
              return
            }

            val data = audioResponse.data!!
            if (data.sig != null) {
              sdkAppId = data.sig!!.sdkAppId
              userSig = data.sig!!.userSig
              roomId = data.videoId!!
              listenerManager.onInvited(data.patientId, listOf(data.patientId), false, IKWTRTCVideoCall.TYPE_VIDEO_CALL)
            }
          }
          "patient_cancel" -> {
            val data = audioResponse.data!!
            if (isCurrentRoom(data.videoId)) {
              listenerManager.onCallingCancel()
              releaseCall()
            }
          }
          "patient_refuse" -> {
            val data = audioResponse.data!!
            if (isCurrentRoom(data.videoId)) {
              listenerManager.onReject(peerUserId)
              releaseCall()
            }
          }
        }
      } else {
        // The failure message "patient is calling" is reported as line busy for the stored peer.
        if ("patient is calling" == audioResponse.msg) {
          listenerManager.onLineBusy(peerUserId)
          releaseCall()
        }
      }
    }
  }

  override fun openCamera(isFrontCamera: Boolean, txCloudVideoView: TXCloudVideoView) {
    frontCamera = isFrontCamera
    trtcCloud.startLocalPreview(isFrontCamera, txCloudVideoView)
  }

  override fun reject() {
    audioSocketService?.sendMsg(RequestBuilder.buildDoctorRefuseRequest(roomId).toJson())
    resetState()
  }

  override fun removeListener(listener: TRTCVideoCallListener) {
    listenerManager.removeListener(listener)
  }

  override fun setHandsFree(isHandsFree: Boolean) {
    if (isHandsFree) {
      trtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER)
    } else {
      trtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE)
    }
  }

  override fun setMicMute(isMute: Boolean) {
    trtcCloud.muteLocalAudio(isMute)
  }

  override fun startRemoteView(userId: String, txCloudVideoView: TXCloudVideoView) {
    trtcCloud.startRemoteView(userId, txCloudVideoView)
  }

  override fun stopRemoteView(userId: String) {
    trtcCloud.stopRemoteView(userId)
  }

  override fun switchCamera(isFrontCamera: Boolean) {
    // The SDK call toggles the camera, so it runs only when the requested side differs from the
    // tracked one; openCamera sets the tracked side and resetState returns it to false.
    if (frontCamera == isFrontCamera) return
    frontCamera = isFrontCamera
    trtcCloud.switchCamera()
  }

  /**
   * Until onServiceConnected stores the service, every sendMsg call is skipped by the safe call.
   */
  private val serviceConnection = object : ServiceConnection {
    override fun onServiceConnected(
        name: ComponentName?,
        service: IBinder?
    ) {
      (service as AudioSocketService.Companion.AudioSocketServiceBinder?)?.let {
        audioSocketService = it.getService()
      }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
      audioSocketService = null
    }
  }

  private val cloudListener = object : TRTCCloudListener() {

    override fun onEnterRoom(result: Long) {
      // A negative result means entry failed; state is reset without calling exitRoom.
      if (result < 0) {
        resetState()
      } else {
        inRoom = true
        audioSocketService?.sendMsg(RequestBuilder.buildDoctorIntoRoom(roomId).toJson())
      }
    }

    override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle) {
      resetState()
    }

    /**
     * 远端用户进入房间
     *
     * @param userId 用户标识
     */
    override fun onRemoteUserEnterRoom(userId: String) {
      // From here on hangup takes the full hangup path instead of cancel.
      remoteUserInRoom = true
      listenerManager.onUserEnter(userId)
    }

    /**
     * 远端用户离开房间
     *
     * @param userId 用户标识
     * @param reason 离开原因
     */
    override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
      // Ends the call only after this side entered the room.
      if (inRoom) {
        listenerManager.onUserLeave(userId)
        releaseCall()
      }
    }

    override fun onExitRoom(reason: Int) {
    }

    /**
     * 回调通话过程中的统计指标
     *
     * @param statistics 性能统计参数
     */
    override fun onStatistics(statistics: TRTCStatistics?) {
      super.onStatistics(statistics)
      listenerManager.onStatistics(statistics)
    }

    /**
     * 网络质量
     *
     * @param qualityList     所有远端用户的网络质量
     */
    override fun onNetworkQuality(
        quality: TRTCCloudDef.TRTCQuality?,
        qualityList: java.util.ArrayList<TRTCCloudDef.TRTCQuality>?
    ) {
      super.onNetworkQuality(quality, qualityList)
      listenerManager.onNetworkQuality(quality, qualityList)
    }

    /**
     * 对方开启或关闭视频画面
     *
     * @param available 该用户是否开启视频画面
     */
    override fun onUserVideoAvailable(userId: String, available: Boolean) {
      listenerManager.onUserVideoAvailable(userId, available)
    }

    /**
     * 对方开启或关闭语音链接
     *
     * @param available 该用户是否开启音频
     */
    override fun onUserAudioAvailable(userId: String, available: Boolean) {
      listenerManager.onUserAudioAvailable(userId, available)
    }

    /**
     * 透传麦克风音量大小，userId 为空时记为自己
     */
    override fun onUserVoiceVolume(userVolumes: java.util.ArrayList<TRTCCloudDef.TRTCVolumeInfo>, totalVolume: Int) {
      val volumeMap: MutableMap<String, Int> = HashMap()
      for (item in userVolumes) {
        // A null userId stands for the local user: entries (null, 40) and ("p1", 70) give
        // {selfUserId: 40, p1: 70}.
        volumeMap[item.userId ?: selfUserId] = item.volume
      }
      listenerManager.onUserVoiceVolume(volumeMap)
    }
  }

  /**
   * Call fields are set only on the first request while not calling, so a repeat keeps the first
   * peer. If the socket is not ready the request waits for SOCKET_READY; otherwise a pending
   * deferred send is dropped, the request is sent now and the timeout starts.
   */
  private fun startCall(userId: String, type: Int) {
    trtcCloud.setListener(cloudListener)
    if (!calling) {
      callType = type
      callId = generateCallId() ?: "0"
      peerUserId = userId
      calling = true
    }
    if (!socketReady) {
      return
    }

    callHandler?.removeCallbacksAndMessages(null)
    Log.i("AudioService", "call in socketReady")
    audioSocketService?.sendMsg(RequestBuilder.buildDoctorCallRequest(peerUserId).toJson())
    timeoutHandler?.sendEmptyMessageDelayed(0, callTimeoutMillis)
  }

  /**
   * The room is left before state is cleared.
   */
  private fun releaseCall() {
    exitTrtcRoom()
    resetState()
  }

  override fun groupCall(userIdList: List<String>, type: Int, groupId: String) {

  }
}
