/*
 * Declares what a video-call backend must provide: setup with a user id, camera and mute control,
 * the call flow of placing, cancelling, hanging up and rejecting, state queries, rendering into
 * QNSurfaceView views, teardown, and registration of NRTCVideoCallListener observers. No call
 * order is enforced at this level.
 */
package com.kw13.app.decorators.qnrtc.base

import android.content.Context
import com.qiniu.droid.rtc.QNSurfaceView

/**
 * NRTC能力提供的接口能力
 */
interface IKWNRTCVideoCall {
    fun init(context: Context,userId: String)

    fun openCamera()
    fun closeCamera()
    fun switchCamera()

    fun setAudioMuted(muted:Boolean)
    fun setMuted(muted: Boolean)


    fun call(userId: String)
    fun cancel()
    fun hangup()
    fun reject()
    //是否处于通话中
    fun isOnCalling():Boolean
    fun isInviterInRoom():Boolean

    fun startRenderLocalView(view: QNSurfaceView)
    fun startRenderRemoteView(view: QNSurfaceView)

    fun destroy()

    fun addListener(listener: NRTCVideoCallListener)
    fun removeListener(listener: NRTCVideoCallListener)
}
