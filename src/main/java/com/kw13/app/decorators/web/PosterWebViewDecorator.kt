package com.kw13.app.decorators.web

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.zenlenix.network.SimpleNetAction
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.doctor.ArticleShareDialog
import com.kw13.app.decorators.guide.GuideDialog
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.GuideTask
import com.kw13.app.model.bean.Task
import com.kw13.lib.wxapi.WxShareBean

class PosterWebViewDecorator : SimpleWebViewDecorator() {
    /**
     * Used only for the delayed guide-task check, so onDestroy can cancel it with
     * removeCallbacksAndMessages(null).
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private lateinit var shareDialog: ArticleShareDialog
    private var guideDialog: GuideDialog? = null

    override fun onPreCreate() {
        super.onPreCreate()
        // Makes WebViews draw the whole document rather than only the visible part, which the
        // full-page bitmap capture relies on; Android requires this before any WebView is created,
        // hence onPreCreate.
        WebView.enableSlowWholeDocumentDraw()
    }

    override fun initWebViewClient() {
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val urlStr = safe(request.url?.toString()?.trim())
                when {
                    urlStr.startsWith("kw://") -> process(urlStr)
                    else -> return super.shouldOverrideUrlLoading(view, request)
                }
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideProgress()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                hideProgress()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showProgress()
            }
        }
    }

    private fun process(urlStr: String) {
        when {
            urlStr == "kw://share" -> {
                webView.loadUrl("javascript:toggleH5Share(false)")
                shareDialog.setOnDismissListener { webView.loadUrl("javascript:toggleH5Share(true)") }
                shareDialog.show()
            }
        }
        webView.postDelayed({ hideProgress() }, 200)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing URL argument falls back to an empty string, which is still passed to loadUrl.
        originUrl = bundleArgs.getString("URL") ?: ""
        setTitle("详情")
        webView.loadUrl(originUrl)
        initDialog()
    }

    override fun onDestroy() {
        // Drops any pending delayed guide-task check so it cannot run after destroy. A showing
        // GuideDialog is also dismissed here.
        handler.removeCallbacksAndMessages(null)
        guideDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        super.onDestroy()
    }

    override fun initRefresh() {
        refreshLayout.isEnabled = false
    }

    override fun initToolBar(toolbar: Toolbar) {
        super.initToolBar(toolbar)
        progressBar.gone()
        val iv_close = toolbar.findViewById<ImageView>(R.id.iv_close)
        iv_close.gone()
    }

    private fun initDialog() {
        shareDialog = ArticleShareDialog.createForPoster(activity)
        // The bitmap is captured at click time, so it reflects the page as currently rendered. The
        // completion callback of savePic is empty.
        shareDialog.onSaveClick = {
            val bitmap = KwWebHelper.getWebViewBitmap(webView)
            shareDialog.savePic(bitmap) {

            }
            shareDialog.dismiss()
        }
        shareDialog.onShareToFriend = {
            onShareFriend()
        }
        shareDialog.onShareToPyq = {
            onSharePyq()
        }
    }

    /**
     * Builds an image-type share bean from a fresh capture of the WebView.
     */
    private fun checkPatientCount(): WxShareBean {
        val bitmap = KwWebHelper.getWebViewBitmap(webView)
        return WxShareBean().also {
            it.reqType = "image"
            it.bitmap = bitmap
        }
    }

    private fun onShareFriend() {
        // The share is logged fire-and-forget; the response is ignored and does not gate the
        // share.
        DoctorHttp.api().posterShareLog("ShareWeChat", 0).compose(netTransformer()).subscribe(simpleNetAction {  })
        shareDialog.wxShare = checkPatientCount()
        shareDialog.shareToFriend()
        shareDialog.dismiss()
    }

    private fun onSharePyq() {
        DoctorHttp.api().posterShareLog("ShareMoments", 0).compose(netTransformer()).subscribe(simpleNetAction {  })
        shareDialog.wxShare = checkPatientCount()
        shareDialog.shareToPyq()
        shareDialog.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Every resume schedules another check 250 ms later, so a quick pause and resume can queue
        // more than one.
        handler.postDelayed({ this@PosterWebViewDecorator.logout4() }, 250)
    }

    private fun logout4() {
        DoctorHttp.api().getGuideTask("FirstForwardTeaching").compose(netTransformer()).subscribe(object : SimpleNetAction<GuideTask>() {
            override fun onSuccess(data: GuideTask) {
                data.firstForwardTeaching?.let {
                    getGuideTaskResult(it)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }
        })
    }

    /**
     * If a GuideDialog is already showing, nothing happens; otherwise a new dialog replaces the
     * stored reference.
     */
    private fun getGuideTaskResult(task: Task) {
        if (task.is_need_reward_popup) {
            if (guideDialog != null && guideDialog!!.isShowing) {
                return
            }
            guideDialog = GuideDialog(activity, task) { this@PosterWebViewDecorator.markGuideTaskComplete() }
            guideDialog?.show()
        }

    }

    private fun markGuideTaskComplete() {
        // Both the result and errors are ignored apart from printing the stack trace, so a failed
        // mark lets the popup appear again on a later resume.
        DoctorHttp.api().markGuideTask("FirstForwardTeaching", "FinishedClickRewardPopups", null)
                .compose(netTransformer())
                .subscribe(object : SimpleNetAction<Any>() {
                    override fun onSuccess(data: Any?) {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
    }
}
