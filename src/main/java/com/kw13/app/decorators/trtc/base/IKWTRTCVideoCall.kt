package com.kw13.app.decorators.trtc.base

import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * Controls one audio/video call at a time, covering the caller, callee and shared steps. init()
 * must run before calling and destroy() ends it.
 */
interface IKWTRTCVideoCall {

  companion object {

    /**
     * Call type codes passed to call() and groupCall() and reported to listeners; 0 means no call
     * type has been set.
     */
    val TYPE_UNKNOWN = 0
    val TYPE_VOICE_CALL = 1
    val TYPE_VIDEO_CALL = 2
  }

  /**
   * Listeners receive call state changes; removing one stops its callbacks.
   */
  fun addListener(listener: TRTCVideoCallListener)

  fun removeListener(listener: TRTCVideoCallListener)

  /** 初始化音视频模块，启动业务 socket 服务并监听其消息 **/
  fun init(userId: String)

  /**
   * 发起单聊通话
   *
   * @param userId      通话对象
   * @param type        通话类型（语音Voice、视频Video）
   * @param extras      附加参数
   */
  fun call(userId: String, type: Int, extras: Any?)

  /**
   * 发起群聊通话
   *
   * @param userIdList 通话对象列表
   * @param type       通话类型（语音Voice、视频Video）
   * @param groupId    群组ID
   */
  fun groupCall(userIdList: List<String>, type: Int, groupId: String)

  /**
   * 打开摄像头
   */
  fun openCamera(isFrontCamera: Boolean, txCloudVideoView: TXCloudVideoView)

  /**
   * 关闭摄像头
   */
  fun closeCamera()

  /**
   * 静音
   */
  fun setMicMute(isMute: Boolean)

  /**
   * 前后置摄像头切换
   */
  fun switchCamera(isFrontCamera: Boolean)

  /**
   * 是否开启扬声器
   */
  fun setHandsFree(isHandsFree: Boolean)

  /**
   * 开始渲染远端
   */
  fun startRemoteView(userId: String, txCloudVideoView: TXCloudVideoView)

  /**
   * 结束渲染远端
   */
  fun stopRemoteView(userId: String)

  // ========================== 发起端接口 ==========================

  /** 取消呼叫（通话接通前，通话发起方取消通话时调用） **/
  fun cancel()

  /** 挂断通话（通话接通后，无论是发起方还是接收方，在通话过程中挂断时调用） **/
  fun hangup(userId: Any?, extras: Any?)

  // ========================== 接收端接口 ==========================

  /** 拒绝通话请求（非通话状态下，通话被邀请方拒绝解听时调用）**/
  fun reject()

  /** 接受通话请求（通话被邀请方接听通话时调用）**/
  fun accept()

  /** 判断通话过程中被叫方是否已经进入房间 **/
  fun isInviterInRoom(): Boolean

  // ========================== 通用 ==========================

  /** 判断是否正在通话中 **/
  fun isOnCalling(): Boolean

  /** 销毁音视频模块 **/
  fun destroy()

  /**
   * Result callback; code and msg describe the failure.
   */
  interface ActionCallBack {

    fun onSuccess()

    fun onError(code: Int, msg: String)
  }
}
