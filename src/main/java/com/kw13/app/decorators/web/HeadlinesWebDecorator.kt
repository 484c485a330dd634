/*
 * Shows a headline article in a web view and lets both the page and a native title button share it
 * to WeChat chat, WeChat Moments or the clipboard. Every share action first evaluates the page's
 * shareConfig() function. The returned JSON is parsed into a Headlines, a ShareDialog bound to
 * that data is built on first use, and only then does the action run. Pending flags are set just
 * before handing off to WeChat and consumed in onResume, which calls back into the page to report
 * success. On back, the article id is returned to whoever opened the screen with open().
 */
package com.kw13.app.decorators.web

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.ToastUtils
import com.kw13.app.R
import com.kw13.app.event.HeadlinesEvent
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.model.response.Headlines
import com.zenlenix.utils.AppUtils
import com.kw13.app.util.buried.BuriedDialog
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.wxapi.WXHelper
import com.kw13.lib.wxapi.WxShareBean
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

/**
 * 类描述：微头条分享
 */

class HeadlinesWebDecorator : SimpleWebViewDecorator() {
    /**
     * Icon loaded in onViewCreated and used as the share thumbnail; it is copied into the share
     * bean only when the dialog is first built.
     */
    private var appIcon: Bitmap? = null

    private var shareDialog: ShareDialog? = null
    private var headlines: Headlines? = null
    /**
     * Id taken from the id query parameter of the start URL; it is used as the result when no
     * config has been parsed yet.
     */
    private var headlineId = 0
    /**
     * Set just before a chat share is sent and cleared in onResume, so the page hears of success
     * once the user comes back from WeChat.
     */
    private var wechatSharePending = false
    private var wechatCircleSharePending = false

    /**
     * Reports the article id to the opener through setResult, preferring the parsed config id over
     * the URL one; for example, URL id=12 with config id 15 returns 15.
     */
    override fun onBack(): Boolean {
        val intent = Intent()
        if (null != headlines) {
            intent.putExtra("id", headlines!!.id)
        } else {
            intent.putExtra("id", headlineId)
        }
        
        activity.setResult(Activity.RESULT_OK, intent)
        return super.onBack()
    }

    override fun onResume() {
        super.onResume()
        // Only the first pending flag is handled per resume; if both were set, the Moments one
        // waits for the next resume.
        when {
            wechatSharePending -> {
                wechatSharePending = false
                webView.loadUrl("javascript:shareWechatSuccess()")
                Log.i(TAG3, "javascript:shareWechatSuccess()")
            }
            wechatCircleSharePending -> {
                wechatCircleSharePending = false
                webView.loadUrl("javascript:shareWechatCircleSuccess()")
                Log.i(TAG3, "javascript:shareWechatCircleSuccess()")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.sub_title_tv).setTextColor(ContextCompat.getColor(activity, R.color.black_333))
        view.findViewById<TextView>(R.id.sub_title_tv).setText(R.string.share)
        view.findViewById<TextView>(R.id.sub_title_tv).setVisibility(View.VISIBLE)
        // The native share button goes through the same config refresh as the page-triggered
        // actions before opening the dialog.
        view.findViewById<TextView>(R.id.sub_title_tv).onClick {
            runAfterUserInfoUpdate {
                shareDialog?.show()
            }
        }
        
        // A URL without an id query parameter leaves headlineId at 0.
        val idStr = Uri.parse(originUrl).getQueryParameter("id")
        if (null != idStr) {
            headlineId = Integer.parseInt(idStr)
            Log.i(TAG3, "id = $headlineId")
        }

        appIcon = AppUtils.getAppIcon(activity)
    }

    /**
     * The page's JavaScript bridge calls this off the main thread, so the work is posted to the UI
     * thread, where the WebView must be used.
     */
    @JavascriptInterface
    fun shareArticle(ignore: String?) {
        Log.i(TAG3, "shareArticle")
        activity.runOnUiThread {
            runAfterUserInfoUpdate {
                shareDialog?.show()
            }
        }
    }

    @JavascriptInterface
    fun shareByWechat(ignore: String?) {
        Log.i(TAG3, "shareByWechat")
        activity.runOnUiThread {
            runAfterUserInfoUpdate {
                // The flag is set only when WeChat is present; otherwise shareToFriend only shows
                // the install toast, and no success callback should follow.
                if (WXHelper.isWXAppInstalled()) {
                    wechatSharePending = true
                }
                shareDialog?.shareToFriend()
            }
        }
    }

    @JavascriptInterface
    fun shareByWechatCircle(ignore: String?) {
        Log.i(TAG3, "shareByWechatCircle")
        activity.runOnUiThread {
            runAfterUserInfoUpdate {
                if (WXHelper.isWXAppInstalled()) {
                    wechatCircleSharePending = true
                }
                shareDialog?.shareToPyq()
            }
        }
    }

    /**
     * Parses the config, builds the dialog on first use and refreshes the reward-limit tip on
     * every call before running the action; any exception, including a missing id, is logged and
     * the action is skipped.
     */
    private fun prepareShare(json: String, runnable: () -> Unit) {
        try {
            headlines = parseHeadlines(json)

            if (shareDialog == null) {
                shareDialog = ShareDialog.createForHeadlines(activity, object : ShareDialog.OnShareListener {
                    override fun onShare(type: Int) {
                        when (type) {
                            ShareDialog.TYPE_WECHAT -> {
                                if (WXHelper.isWXAppInstalled()) {
                                    wechatSharePending = true
                                }
                                shareDialog!!.shareToFriend()
                                HeadlinesEvent.onEvent("McnArticleDetailShareClick", headlines!!.id)
                            }
                            ShareDialog.TYPE_WECHAT_MOMENT -> {
                                if (WXHelper.isWXAppInstalled()) {
                                    wechatCircleSharePending = true
                                }
                                shareDialog!!.shareToPyq()
                                HeadlinesEvent.onEvent("McnArticleDetailShareClick", headlines!!.id)
                            }
                            // Copies the share URL held in the bean built on first use.
                            ShareDialog.TYPE_COPY -> shareDialog!!.copy(activity, shareDialog!!.wxShare!!.pageUrl)
                        }
                    }
                })

                // Share content is fixed from the first config; later configs update headlines and
                // the limit but not this bean.
                shareDialog!!.wxShare = WxShareBean().apply {
                    reqType = "page"
                    pageUrl = headlines!!.share_url
                    pageTitle = headlines!!.title
                    pageDescription = headlines!!.share_desc
                    bitmap = appIcon
                }
            }
            shareDialog!!.setLimit(headlines!!.shareLimit)
            runnable.invoke()
        } catch (e: Exception) {
            Log.e(TAG3, e.message, e)
        }
    }

    /**
     * Reads the JSON as a flat string map; id and is_over_reward_limit must be present and
     * numeric, or error() or toInt() throws and prepareShare drops the share.
     */
    private fun parseHeadlines(json: String?): Headlines {
        val map: Map<String, String> = GsonUtils.getGson().fromJson(json, object : TypeToken<Map<String, String>>() {}.type)
        
        return Headlines().apply {
            title = map["title"]
            share_url = map["url"]
            share_desc = map["desc"]
            id = (map["id"] ?: error("0")).toInt()
            shareLimit = (map["is_over_reward_limit"] ?: error("0")).toInt()
        }
    }


    /**
     * Bottom sheet with WeChat, Moments and copy options; each option dismisses the sheet and then
     * passes one TYPE_ constant to the listener.
     */
    class ShareDialog(context: Context, private val listener: OnShareListener) : BuriedDialog(context, R.style.Theme_Design_BottomSheetDialog) {
        private val rootView: View = context.inflate(R.layout.dialog_headlines_share)
        var wxShare: WxShareBean? = null
        
        init {
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            setContentView(rootView)
            rootView.findViewById<TextView>(R.id.cancel_tv).onClick {
                dismiss()
            }
            rootView.findViewById<LinearLayout>(R.id.share_wechat).onClick {
                dismiss()
                listener.onShare(TYPE_WECHAT)
            }
            rootView.findViewById<LinearLayout>(R.id.share_moment).onClick {
                dismiss()
                listener.onShare(TYPE_WECHAT_MOMENT)
            }
            rootView.findViewById<LinearLayout>(R.id.share_copy).onClick {
                dismiss()
                listener.onShare(TYPE_COPY)
            }

            // Makes the sheet span the full width and sit at the bottom of the screen.
            window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            window!!.attributes.gravity = Gravity.BOTTOM
            buriedName = "ShareDialog"
        }

        /**
         * A limit of 1 hides both WeChat tips; any other value shows them.
         */
        fun setLimit(limit: Int) {
            if (limit == 1) {
                rootView.findViewById<TextView>(R.id.wechat_tip).visibility = View.GONE
                rootView.findViewById<TextView>(R.id.wechat_moment_tip).visibility = View.GONE
            } else {
                rootView.findViewById<TextView>(R.id.wechat_tip).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.wechat_moment_tip).visibility = View.VISIBLE
            }
        }

        fun shareToFriend() {
            if (checkWechatInstalled()) {
                // Without a bean the sheet is only dismissed; with one, toReq builds the
                // chat-scene request and hands it to sendFriendReq.
                wxShare?.toReq(WxShareBean.SCENE_SESSION, ::sendFriendReq) ?: dismiss()
            } else {
                dismiss()
            }
        }

        fun shareToPyq() {
            if (checkWechatInstalled()) {
                wxShare?.toReq(WxShareBean.SCENE_TIMELINE, ::sendPyqReq) ?: dismiss()
            } else {
                dismiss()
            }
        }

        /**
         * Returns whether WeChat is installed and shows the install toast when it is not.
         */
        private fun checkWechatInstalled(): Boolean {
            return WXHelper.isWXAppInstalled().also {
                if (!it) {
                    ToastUtils.show(R.string.install_wechat)
                }
            }
        }

        fun copy(context: Context, content: String) {
            val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The copied text doubles as the clip label.
            cmb.setPrimaryClip(ClipData.newPlainText(content, content))
            ToastUtils.show(R.string.copy_success)
        }

        interface OnShareListener {
            fun onShare(type: Int)
        }
        companion object{
            fun createForHeadlines(context: Context, listener: OnShareListener): ShareDialog {
                return ShareDialog(context, listener)
            }

            private fun sendFriendReq(req: SendMessageToWX.Req) {
                WXHelper.sendReq(req)
            }

            private fun sendPyqReq(req: SendMessageToWX.Req) {
                WXHelper.sendReq(req)
            }

            const val TYPE_WECHAT = 0
            const val TYPE_WECHAT_MOMENT = 1
            const val TYPE_COPY = 2
        }




    }

    /**
     * Every share path goes through here, so the dialog always reflects the page's current config.
     */
    private fun runAfterUserInfoUpdate(function: () -> Unit) {
        fetchShareConfig(function)
    }

    private fun fetchShareConfig(function: () -> Unit) {
        Log.i(TAG3, "javascript:shareConfig()")
        webView.evaluateJavascript("javascript:shareConfig()") { onShareConfigReceived(function, it) }
    }

    private fun onShareConfigReceived(function: () -> Unit, json: String?) {
        Log.i(TAG3, "javascript:shareConfig() = $json")
        // A null or empty script result means there is no config, so the action is not run.
        if (json.isNotNullOrEmpty()) {
            prepareShare(json!!, function)
        }
    }

    companion object {
        const val TAG3 = "HeadlinesWeb"
        const val ROUTE = "headlines/webShow"

        /**
         * Starts the screen for a result; the id set in onBack comes back under requestCode.
         */
        fun open(fragment: Fragment, url: String, requestCode: Int) {
            val bundle = Bundle().apply {
                putString("URL", url)
                putBoolean("showTitle", true)
                putBoolean("showClose", false)
                putString("title", fragment.getString(R.string.headlines_web_title))
            }
            
            fragment.startActivityForResult(IntentUtils.getIntent(fragment.activity, ROUTE, bundle), requestCode)
        }

    }

}
