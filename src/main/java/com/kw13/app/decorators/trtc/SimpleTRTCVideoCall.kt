package com.kw13.app.decorators.trtc

import android.util.Log
import com.kw13.app.decorators.trtc.base.TRTCVideoCallListener
import com.kw13.app.extensions.safeValue
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCStatistics
import java.util.ArrayList

/**
 * Implements every TRTCVideoCallListener callback by writing an info log under the tag
 * "TRTCVideoCall" and doing nothing else, so subclasses can override only the events they need.
 * Nullable strings pass through safeValue before logging, list callbacks log one line per entry,
 * and onUserVoiceVolume logs nothing.
 */
open class SimpleTRTCVideoCall : TRTCVideoCallListener {

    private val tag = "TRTCVideoCall"

    override fun onCallEnd() {
        Log.i(tag, "onCallEnd")
    }

    override fun onCalled() {
        Log.i(tag, "onCalled")
    }

    override fun onCallingCancel() {
        Log.i(tag, "onCallingCancel")
    }


    override fun onCallingTimeout() {
        Log.i(tag, "onCallingTimeout")
    }

    override fun onConnectEnd() {
        Log.i(tag, "onConnectEnd")
    }

    override fun onError(code: Int, msg: String?) {
        Log.i(tag, "onError code = $code  msg = ${msg.safeValue()}")
    }

    /**
     * A null list logs only the header line; an empty list does the same.
     */
    override fun onGroupCallInviteeListUpdate(userIdList: MutableList<String>?) {
        Log.i(tag,"onGroupCallInviteeListUpdate------")
        userIdList?.forEach {
            Log.i(tag, "UserId = $it")
        }
    }

    /**
     * Logs each argument on its own line, so one invitation yields at least four log lines plus
     * one per invited user.
     */
    override fun onInvited(sponsor: String?, userIdList: MutableList<String>?, isFromGroup: Boolean, callType: Int) {
        Log.i(tag,"onInvited---------")
        Log.i(tag, "sponsor = ${sponsor.safeValue()}")
        userIdList?.forEach {
            Log.i(tag, "UserId = $it")
        }
        Log.i(tag, "isFromGroup = $isFromGroup")
        Log.i(tag, "callType = $callType")
    }

    /**
     * Only the user id is logged, in the same form as onReject, so these two events cannot be told
     * apart in the log.
     */
    override fun onLineBusy(userId: String?) {
        Log.i(tag, "userId = ${userId.safeValue()}")
    }

    /**
     * Quality values are not logged, only that the callback fired.
     */
    override fun onNetworkQuality(upload: TRTCCloudDef.TRTCQuality?, downLoad: ArrayList<TRTCCloudDef.TRTCQuality>?) {
        Log.i(tag, "onNetworkQuality")
    }

    override fun onNoResp(userId: String?) {
         Log.i(tag, "onNoResp userId=${userId.safeValue()}")
    }

    override fun onReject(userId: String?) {
        Log.i(tag, "userId = ${userId.safeValue()}")
    }


    /**
     * Only the fact of the callback is logged; the statistics object is not read.
     */
    override fun onStatistics(statistics: TRTCStatistics?) {
        Log.i(tag, "onStatistics")
    }

    override fun onUserAudioAvailable(userId: String?, isVideoAvailable: Boolean) {
        Log.i(tag, "onUserAudioAvailable userId = ${userId.safeValue()} isVideoAvailable = $isVideoAvailable")
    }

    override fun onUserEnter(userId: String?) {
        Log.i(tag, "onUserEnter userId = ${userId.safeValue()}")
    }

    override fun onUserLeave(userId: String?) {
        Log.i(tag, "onUserLeave userId=${userId.safeValue()}")
    }

    override fun onUserVideoAvailable(userId: String?, isVideoAvailable: Boolean) {
        Log.i(tag, "onUserVideoAvailable userId = ${userId.safeValue()} isAvailable = $isVideoAvailable")
    }

    override fun onUserVoiceVolume(volumeMap: MutableMap<String, Int>?) {
    }
}
