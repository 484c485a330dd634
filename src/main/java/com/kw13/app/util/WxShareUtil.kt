/*
 * Shares an order to a WeChat chat as a mini program. getOrderInfoAndShare fetches the order's
 * share info, showing the activity's loading indicator on subscribe and hiding it on unsubscribe.
 * On success it fills a WxShareBean and passes it to shareToFriend. shareToFriend builds a
 * session-scene request through toReq and sends it with WXHelper.
 */
package com.kw13.app.util

import com.zenlenix.utils.AppUtils
import com.zenlenix.utils.ToastUtils
import com.blankj.utilcode.util.SnackbarUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.bean.ShareOrderInfo
import com.kw13.app.extensions.simpleNetAction
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.wxapi.WXHelper
import com.kw13.lib.wxapi.WxShareBean
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

object WxShareUtil {
  fun getOrderInfoAndShare(activity: BusinessActivity, orderId: String, successAction: (() -> Unit)? = null) {
    DoctorHttp.api()
        .getShareOrderInfo(orderId)
        .compose(activity.netTransformer())
        .doOnSubscribe { showLoadingOnSubscribe(activity) }
        .doOnUnsubscribe { hideLoadingOnUnsubscribe(activity) }
        .subscribe(simpleNetAction {
          onSuccess { t: ShareOrderInfo ->
            val wxShareInfo = WxShareBean()
            wxShareInfo.reqType = "miniProgram"
            wxShareInfo.pageTitle = t.title
            wxShareInfo.miniProgramId = t.mnpgId
            wxShareInfo.miniProgramPath = t.mnpgPath
            wxShareInfo.imgUrl = t.shareImage
            // Set from the build type: 1 when AppUtils reports a debug build, 0 otherwise.
            wxShareInfo.miniProgramType = if (AppUtils.isDebug()) 1 else 0

            shareToFriend(wxShareInfo) { successAction?.invoke() }
          }
        })
  }

  private fun showLoadingOnSubscribe(activity: BusinessActivity) {
    activity.showLoading()
  }

  private fun hideLoadingOnUnsubscribe(activity: BusinessActivity) {
    activity.hideLoading()
  }


  fun shareToFriend(wxShare: WxShareBean?, successAction: () -> Unit) {
    // When WeChat is missing (a toast has already been shown) or the bean is null, any visible
    // snackbar is dismissed and successAction is not called.
    if (!ensureWxAppInstalled() || wxShare == null) {
      SnackbarUtils.dismiss()
      return
    }

    wxShare
        .toReq(WxShareBean.SCENE_SESSION) { sendWxRequest(it) }

    // Runs as soon as toReq returns, without waiting for any reply from WeChat.
    successAction()
  }

  private fun sendWxRequest(req: SendMessageToWX.Req) {
    WXHelper.sendReq(req)
  }

  private fun ensureWxAppInstalled(): Boolean {
    if (!WXHelper.isWXAppInstalled()) {
      ToastUtils.show("请安装微信")
      return false
    }
    return true
  }

}
