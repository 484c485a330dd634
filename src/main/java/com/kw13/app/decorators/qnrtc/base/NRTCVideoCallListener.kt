package com.kw13.app.decorators.qnrtc.base

/***
 * 视频通话接口回调
 */
interface NRTCVideoCallListener {
    fun onInvited(sponsor: String?, userIdList: MutableList<String>?, isFromGroup: Boolean, callType: Int)
    fun onError(code: Int, msg: String?)
    fun onCallingTimeout()
    /*** 呼叫
     * @param videoId
     */
    fun onCalled(videoId: String)
    /*** 对方忙线
     * @param userId
     */
    fun onLineBusy(userId: String?)
    /*** 对方无响应
     * @param userId
     */
    fun onNoResp(userId: String?)
    /*** 对方拒绝接听
     * @param userId
     */
    fun onReject(userId: String?)
    /*** 通话过程中，对方出现短时间连接不好的回调
     */
    fun onNetWorkInvalid()
    /*** 通话建立完成
     */
    fun onConnectEnd()
    /*** 切断
     */
    fun onCallEnd()
    /*** 视频超时
     */
    fun onVideoTimeOut()
    /*** 对方挂断
     */
    fun onPatientCallEnd()
    /*** 取消 对方挂断
     */
    fun onCallingCancel()
    /*** 用户画面显示/隐藏
     * @param userId
     * @param isVideoAvailable
     */
    fun onUserVideoAvailable(userId: String?, isVideoAvailable: Boolean)
    /*** 患者画面展示切换
     * @param enter
     */
    fun onPatientPicChange(enter: Boolean)
    /*** 成员进入
     * @param userId
     */
    fun onUserEnter(userId: String?)
    /*** 成员退出
     * @param userId
     */
    fun onUserLeave(userId: String?)
}
