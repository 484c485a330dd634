package com.kw13.app.decorators.trtc.base

import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCStatistics
import java.util.ArrayList

/***
 * 视频通话接口回调 (TRTC)：IKWTRTCVideoCall 把通话和房间的事件交给它。
 */
interface TRTCVideoCallListener {
    fun onError(code: Int, msg: String?)
    /*** 被邀请通话 */
    fun onInvited(sponsor: String?, userIdList: MutableList<String>?, isFromGroup: Boolean, callType: Int)
    /*** 群聊被邀请者列表更新 */
    fun onGroupCallInviteeListUpdate(userIdList: MutableList<String>?)
    /*** 呼叫（医生已就绪） */
    fun onCalled()
    /*** 呼叫超时 */
    fun onCallingTimeout()
    /*** 取消 对方挂断 */
    fun onCallingCancel()
    /*** 通话建立完成 */
    fun onConnectEnd()
    /*** 切断 */
    fun onCallEnd()
    /*** 对方忙线 */
    fun onLineBusy(userId: String?)
    /*** 对方无响应 */
    fun onNoResp(userId: String?)
    /*** 对方拒绝接听 */
    fun onReject(userId: String?)
    /*** 成员进入 */
    fun onUserEnter(userId: String?)
    /*** 成员退出 */
    fun onUserLeave(userId: String?)
    /*** 用户画面显示/隐藏 */
    fun onUserVideoAvailable(userId: String?, isVideoAvailable: Boolean)
    /*** 用户声音开/关 */
    fun onUserAudioAvailable(userId: String?, isVideoAvailable: Boolean)
    /*** 各成员音量，userId -> 音量 */
    fun onUserVoiceVolume(volumeMap: MutableMap<String, Int>?)
    /*** 网络质量 */
    fun onNetworkQuality(upload: TRTCCloudDef.TRTCQuality?, downLoad: ArrayList<TRTCCloudDef.TRTCQuality>?)
    /*** 通话统计 */
    fun onStatistics(statistics: TRTCStatistics?)
}
