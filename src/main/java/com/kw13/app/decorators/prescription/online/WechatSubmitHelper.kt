/*
 * Shares a prescription to a WeChat chat and reports whether the share succeeded. share fetches
 * the title, text and link for a prescription id. shareToWeChat then registers a local broadcast
 * receiver, builds a page request with the app logo, sends it and remembers the request's
 * transaction id. The receiver matches incoming completion broadcasts against that id and calls
 * onShareSuccess or onShareFailed, both of which do nothing by default. The owner must call
 * onDestroy to drop the receiver registration.
 */
package com.kw13.app.decorators.prescription.online

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.ToastUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.model.response.PrescriptionWechatShareInfo
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.wxapi.WXHelper
import com.kw13.lib.wxapi.WxShareBean
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

class WechatSubmitHelper(val activity: BusinessActivity) {
    /**
     * Holds the transaction of the last sent request only. Each send overwrites it, so results for
     * earlier requests no longer match.
     */
    private var transactionId: String? = null
    var onShareSuccess: (() -> Unit) = {}
    var onShareFailed: (() -> Unit) = {}

    /**
     * The loading indicator is hidden on both outcomes. onLoaded runs only on success, while an
     * error just toasts a fixed failure message.
     */
    private fun loadShareInfo(pid: Int, onLoaded: (PrescriptionWechatShareInfo) -> Unit) {
        activity.showLoading()
        DoctorHttp.api().getPrescriptionWechatShareInfo(pid)
                .compose(activity.netTransformer())
                .subscribe(object : SimpleNetAction<PrescriptionWechatShareInfo>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        activity.hideLoading()
                        ToastUtils.show("获取分享信息失败")
                    }

                    override fun onSuccess(data: PrescriptionWechatShareInfo) {
                        activity.hideLoading()
                        onLoaded(data)
                    }
                })
    }

    fun onDestroy() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver)
    }

    fun share(pid: Int) {
        loadShareInfo(pid) { info ->
            shareToWeChat(info.title, info.content, info.url)
        }
    }

    fun shareToWeChat(title: String, content: String, url: String) {
        // Unregistering before registering keeps a single registration when shareToWeChat runs
        // repeatedly. Without this step, LocalBroadcastManager would deliver each broadcast once
        // per registration.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver)
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, IntentFilter("SHARE_WX_COMPLETE"))
        WxShareBean().apply {
            pageUrl = url
            reqType = "page"
            pageTitle = title
            pageDescription = content
            val drawable = ContextCompat.getDrawable(DoctorApp.getInstance(), R.mipmap.icon_logo)
            (drawable as? BitmapDrawable)?.let {
                bitmap = it.bitmap
            }
            toReq(WxShareBean.SCENE_SESSION) {
                sendShareRequest(it)
            }
        }
        // Posted right after the request is handed off and before any result arrives, so it
        // signals that a share started, not that it succeeded.
        RxBus.get().post("share_take_prescription_to_wechat", "")
    }

    /**
     * The id is stored before sending so that the result broadcast for this request can be matched
     * by the receiver.
     */
    private fun sendShareRequest(req: SendMessageToWX.Req) {
        transactionId = req.transaction
        WXHelper.sendReq(req)
    }

    // Only reacts to the share result of the request sent by this helper
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                // A broadcast for another transaction is ignored. On success the receiver
                // unregisters itself, while on failure it stays registered until the next
                // shareToWeChat or onDestroy.
                if (it.getStringExtra("transaction") == transactionId) {
                    val result = intent.getBooleanExtra("result", false)
                    if (result) {
                        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this)
                        onShareSuccess()
                    } else {
                        onShareFailed()
                    }
                }
            }
        }
    }
}
