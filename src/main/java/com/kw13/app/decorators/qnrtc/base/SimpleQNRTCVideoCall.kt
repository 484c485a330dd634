/*
 * Implements NRTCVideoCallListener so that every callback only logs its own name at info level
 * under one tag, letting subclasses override just the events they handle. No callback logs its
 * arguments, so ids, flags and error details never reach the log. Nothing is forwarded, so an
 * event that is not overridden has no effect beyond that log line.
 */
package com.kw13.app.decorators.qnrtc.base

import android.util.Log

/**
 * 方便其他实体实现
 */
open class SimpleQNRTCVideoCall : NRTCVideoCallListener {
    /**
     * Public, so subclasses can log under the same tag.
     */
    val tag = "QNRTCVideoCall"
    override fun onInvited(sponsor: String?, userIdList: MutableList<String>?, isFromGroup: Boolean, callType: Int) {
        Log.i(tag, "onInvited")
    }

    /**
     * The code and msg are not logged; an override is needed to see them.
     */
    override fun onError(code: Int, msg: String?) {
        Log.i(tag, "onError")

    }

    override fun onCallingTimeout() {
        Log.i(tag, "onCallingTimeout")

    }

    override fun onCalled(videoId: String) {
        Log.i(tag, "onCalled")

    }

    override fun onLineBusy(userId: String?) {
        Log.i(tag, "onLineBusy")

    }

    override fun onNoResp(userId: String?) {
        Log.i(tag, "onNoResp")

    }

    override fun onReject(userId: String?) {
        Log.i(tag, "onReject")

    }

    override fun onNetWorkInvalid() {
        Log.i(tag, "onNetWorkInvalid")

    }

    override fun onConnectEnd() {
        Log.i(tag, "onConnectEnd")

    }

    override fun onCallEnd() {
        Log.i(tag, "onCallEnd")

    }

    override fun onVideoTimeOut() {
        Log.i(tag, "onVideoTimeOut")

    }

    override fun onPatientCallEnd() {
        Log.i(tag, "onPatientCallEnd")

    }

    override fun onCallingCancel() {
        Log.i(tag, "onCallingCancel")

    }

    override fun onUserVideoAvailable(userId: String?, isVideoAvailable: Boolean) {
        Log.i(tag, "onUserVideoAvailable")

    }

    override fun onPatientPicChange(enter: Boolean) {
        Log.i(tag, "onPatientPicChange")

    }

    override fun onUserEnter(userId: String?) {
        Log.i(tag, "onUserEnter")

    }

    override fun onUserLeave(userId: String?) {
        Log.i(tag, "onUserLeave")

    }


}
