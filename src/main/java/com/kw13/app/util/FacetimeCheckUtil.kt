/*
 * Asks the server whether a video consultation can start for a patient, then either offers to
 * remind the patient, shows a toast, or saves the call token and account id and runs the caller's
 * callback. checkFacetime drives the flow. showConfirmDialog runs only when the server returns a
 * failure message. Both requests go through the activity's loading transformer.
 */
package com.kw13.app.util

import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.simpleNetAction
import com.kw13.lib.base.BusinessActivity
import com.lxj.xpopup.XPopup
import com.tencent.mmkv.MMKV

object FacetimeCheckUtil {

    /**
     * Set only by checkFacetime when a consultation is in progress and the patient is logged in.
     * Otherwise it keeps its last value, which starts empty.
     */
    var token: String = ""
        private set

    /**
     * 弹出窗口通知患者
     */
    private fun showConfirmDialog(activity: BusinessActivity, patientId: String, msg: String, scene: String) {
        XPopup.Builder(activity)
                .asConfirm("提示", msg, null, "确定", {
                    // Only the confirm button sends the remind request, passing the scene from the
                    // check result.
                    DoctorHttp.api().callRemind(patientId, scene)
                            .compose(activity.netLoadingTransformer())
                            .subscribe(simpleNetAction {
                                onSuccess {
                                    ToastUtils.show("已通知患者")
                                }
                            })
                }, null, true)
                .show()
    }

    fun checkFacetime(activity: BusinessActivity, facetimeId: String, patientId: String, callback: () -> Unit) {
        DoctorHttp.api().checkFacetime(facetimeId)
                .compose(activity.netLoadingTransformer())
                .subscribe(simpleNetAction {
                    onSuccess { check ->
                        if (!check.callFail.isBlank()) {
                            // A non-blank failure message takes precedence over every other field
                            // of the result.
                            showConfirmDialog(activity, patientId, check.callFail, check.scene)
                        } else {
                            if (check.hasProcessing) {
                                // If a consultation is in progress but the patient is not logged
                                // in, nothing happens: no toast and no callback.
                                if (check.patientLogin) {
                                    // The token and account id are stored before the callback, so
                                    // the callback can read them.
                                    token = check.token
                                    MMKV.defaultMMKV().encode("ACCOUNT_Id", check.accountId)
                                    callback()
                                }
                            } else {
                                ToastUtils.show("患者暂未购买视频问诊，无法发起视频")
                            }

                        }
                    }
                })
    }
}
