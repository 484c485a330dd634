package com.kw13.app.decorators.trtc.base

import com.kw13.app.extensions.safeValue
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCStatistics
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * Forwards every call event of a TRTC call to the registered listeners, held weakly like the
 * Qiniu twin [com.kw13.app.decorators.qnrtc.KWQNRTCInteralListenerManager].
 */
class KWTRTCInteralListenerManager {

    private val listeners: MutableList<WeakReference<TRTCVideoCallListener>> = ArrayList()

    fun addListener(listener: TRTCVideoCallListener) {
        listeners.add(WeakReference(listener))
    }

    fun removeListener(listener: TRTCVideoCallListener) {
        listeners.removeAll { it.get() == null || it.get() === listener }
    }

    private inline fun each(action: TRTCVideoCallListener.() -> Unit) {
        ArrayList(listeners).forEach { it.get()?.action() }
    }

    fun onError(code: Int, msg: String?) = each { onError(code, msg.safeValue()) }

    fun onInvited(sponsor: String?, userIdList: List<String>?, isFromGroup: Boolean, callType: Int) =
        each { onInvited(sponsor, userIdList?.toMutableList(), isFromGroup, callType) }

    fun onGroupCallInviteeListUpdate(userIdList: List<String>?) =
        each { onGroupCallInviteeListUpdate(userIdList?.toMutableList()) }

    fun onCalled() = each { onCalled() }

    fun onCallingTimeout() = each { onCallingTimeout() }

    fun onCallingCancel() = each { onCallingCancel() }

    fun onConnectEnd() = each { onConnectEnd() }

    fun onCallEnd() = each { onCallEnd() }

    fun onLineBusy(userId: String?) = each { onLineBusy(userId) }

    fun onNoResp(userId: String?) = each { onNoResp(userId) }

    fun onReject(userId: String?) = each { onReject(userId) }

    fun onUserEnter(userId: String?) = each { onUserEnter(userId) }

    fun onUserLeave(userId: String?) = each { onUserLeave(userId) }

    fun onUserVideoAvailable(userId: String?, isVideoAvailable: Boolean) =
        each { onUserVideoAvailable(userId, isVideoAvailable) }

    fun onUserAudioAvailable(userId: String?, isVideoAvailable: Boolean) =
        each { onUserAudioAvailable(userId, isVideoAvailable) }

    fun onUserVoiceVolume(volumeMap: MutableMap<String, Int>?) = each { onUserVoiceVolume(volumeMap) }

    fun onNetworkQuality(upload: TRTCCloudDef.TRTCQuality?, downLoad: ArrayList<TRTCCloudDef.TRTCQuality>?) =
        each { onNetworkQuality(upload, downLoad) }

    fun onStatistics(statistics: TRTCStatistics?) = each { onStatistics(statistics) }
}
