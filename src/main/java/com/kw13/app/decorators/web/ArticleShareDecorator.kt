/*
 * Shows one article in the WebView and drives an ArticleShareDialog for WeChat sharing, copying
 * the link or text, and saving a poster image. onViewCreated reads the bundle arguments, loads the
 * display page, builds the share and capture URLs, and only then calls initDialog, which wires
 * every dialog callback. The page's script calls back through the @JavascriptInterface methods.
 * For example, sharePage opens the dialog, which needs initDialog to have run first. The
 * pendingCapture flag is shared between the dialog's show, load-finish and save callbacks. The
 * screen reports DELETE or UPDATE result codes to whoever started it.
 */
package com.kw13.app.decorators.web

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.doctor.ArticleShareDialog
import com.kw13.app.decorators.doctor.DoctorPosterArticleEditDecorator
import com.kw13.app.decorators.guide.GuideDialog
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setResult
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.toast
import com.kw13.app.model.bean.GuideTask
import com.kw13.app.model.bean.Task
import com.kw13.app.model.response.ArticleShareDetail
import com.kw13.lib.KwLibConstants
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.buried.BuriedManager
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.wxapi.WxShareBean

class ArticleShareDecorator : SimpleWebViewDecorator() {

    private lateinit var shareDialog: com.kw13.app.decorators.doctor.ArticleShareDialog
    /**
     * shareUrl is the wechat display page for the article, and captureUrl is the same page with
     * isCapture=true. For example, with articleId 12 it becomes
     * ".../doctor2/wechat/display?articleId=12&doctorId=5&userType=Doctor&isCapture=true".
     */
    private var shareUrl: String = ""
    private var captureUrl: String = ""
    private var articleTitle: String = ""
    private var articleDescription: String = ""
    private var articleId: Int = 0
    private val baseUrl: String = DoctorApp.getInstance().h5Domain + "/doctor2/"
    /**
     * True means the capture page must still be loaded into the dialog before the next save.
     * Showing the dialog and finishing a save set it true, and the dialog's web load finishing
     * sets it false.
     */
    private var pendingCapture = true
    private var showArticleMenu = false

    /**
     * Runs the delayed guide-task load on the main thread; onDestroy clears its queue.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Rebuilt on every read from the current doctor, so it must only be read after onViewCreated's
     * null check on the doctor.
     */
    private val doctorParams: String
        get() = "doctorId=" + DoctorApp.getDoctor().id + "&" + "userType=" + "Doctor"

    /** The app's H5 pages are opened with source=App, as the order detail page is. */
    private fun buildUrl(url: String): String = url + (if (url.contains("?")) "&" else "?") + "source=App"

    companion object {
        /**
         * Opens with REQUEST_ARTICLE_DETAIL so the caller can receive the DELETE or UPDATE result
         * codes set here; showMenu decides whether the delete/edit bar is visible.
         */
        fun start(context: Context, title: String, content: String, id: Int, showMenu: Boolean = false) {
            IntentUtils.gotoActivityForResult(context, "myself/articleShare",
                    KwLibConstants.RequestCode.REQUEST_ARTICLE_DETAIL,
                    bundleOf("title" to title, "id" to id, "content" to content, "show_article_menu" to showMenu))
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume posts a new load 250 ms later, so the guide task is asked for again every
        // time the screen returns.
        mainHandler.postDelayed({
            loadGuideTask()
        }, 250)
    }

    override fun onDestroy() {
        // Dropping pending callbacks stops a queued loadGuideTask from running after destruction,
        // and a showing guide dialog is dismissed while the activity window still exists.
        mainHandler.removeCallbacksAndMessages(null)
        guideDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        super.onDestroy()
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // WebView requires this before any WebView is created, so that capturing the whole page
        // also draws content outside the visible area; that is why it sits in onPreCreate.
        WebView.enableSlowWholeDocumentDraw()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        articleTitle = bundleArgs.getString("title") ?: ""
        articleDescription = bundleArgs.getString("content") ?: ""
        articleId = bundleArgs.getInt("id", 0)
        showArticleMenu = bundleArgs.getBoolean("show_article_menu", false)
        setTitle("文章详情")
        // With attachToRoot set to true, inflate returns sub_title_layout itself, so the delete
        // and edit views are looked up inside it.
        val layoutPost = LayoutInflater.from(getDecorated()).inflate(R.layout.layout_article_sub_title, view.findViewById<LinearLayout>(R.id.sub_title_layout), true)
        layoutPost.findViewById<LinearLayout>(R.id.lly_delete).onClick {
            DialogFactory.confirm(getDecorated().supportFragmentManager, "提示", "是否删除当前文章", "删除") {
                deleteArticle(articleId)
            }
        }
        layoutPost.findViewById<LinearLayout>(R.id.lly_edit).onClick {
            DoctorPosterArticleEditDecorator.start(getDecorated(), articleId.toString() + "")
        }
        view.findViewById<LinearLayout>(R.id.sub_title_layout).setVisible(showArticleMenu)
        // This check comes before any URL is built, because doctorParams reads the doctor's id.
        if (DoctorApp.getDoctor() == null) {
            ToastUtils.show("获取医生信息失败，请稍后再试")
            getDecorated().finish()
            return
        }
        // The page URL already contains "?", so buildUrl appends "&source=App".
        originUrl = buildUrl("""${baseUrl}patient/display?articleId=${articleId}&$doctorParams""")
        showLoading()
        // The spinner stays up until the page's script calls resolvePage.
        webView.loadUrl(originUrl)
        shareUrl = """${baseUrl}wechat/display?articleId=${articleId}&$doctorParams"""
        captureUrl = "$shareUrl&isCapture=true"
        // Runs after shareUrl is set because the initial WeChat share bean copies its value at
        // this point.
        initDialog()
    }

    private fun deleteArticle(id: Int) {
        // doOnSubscribe shows the spinner, and both the success and error paths hide it again.
        DoctorHttp.api().deletePosterArticle(id.toString()).compose(netTransformer()).doOnSubscribe {
            showLoading()
        }.subscribe(simpleNetAction<Any> {
            onSuccess {
                hideLoading()
                ToastUtils.show("删除成功")
                // DELETE tells the caller the article was deleted before this screen closes.
                setResult(KwLibConstants.ResultCode.DELETE)
                getDecorated().finish()
            }
            onError { hideLoading() }
        })
    }

    private var guideDialog: GuideDialog? = null

    private fun loadGuideTask() {
        DoctorHttp.api().getGuideTask("FirstForwardTeaching")
                .compose(netTransformer())
                .subscribe(object : SimpleNetAction<GuideTask>() {
                    override fun onSuccess(data: GuideTask) {
                        // Only a non-null firstForwardTeaching task is passed on; errors are only
                        // logged.
                        data.firstForwardTeaching?.apply { getGuideTaskResult(this) }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                })
    }

    private fun markGuideTaskComplete() {
        // Called from the guide dialog's callback; the response is ignored and failures are only
        // logged.
        DoctorHttp.api().markGuideTask("FirstForwardTeaching",
                "FinishedClickRewardPopups", null).compose(netTransformer())
                .subscribe(object : SimpleNetAction<Any?>() {
                    override fun onSuccess(data: Any?) {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                })
    }

    private fun getGuideTaskResult(task: Task) {
        // Acts only when the task asks for a reward popup. A guide dialog that is already showing
        // is kept; otherwise a new one replaces the old reference.
        if (task.is_need_reward_popup) {
            if (guideDialog != null) {
                val needShow = guideDialog?.isShowing == true
                if (needShow) {
                    return
                }
            }

            guideDialog = GuideDialog(activity, task) {
                markGuideTaskComplete()
            }
            guideDialog?.show()
        }
    }

    private fun showShareDialog() {
        BuriedManager.onClickEven("a2068")
        shareDialog.show()
    }

    private fun initDialog() {
        shareDialog = ArticleShareDialog.createDialogForArticle(activity)
        // This initial bean uses the local shareUrl and the bundle's title and description, with
        // the app logo as the thumbnail only when the drawable is a BitmapDrawable. The share
        // handlers replace it with server data.
        val wxShare = WxShareBean().apply {
            reqType = "page"
            pageUrl = shareUrl
            pageTitle = articleTitle
            pageDescription = articleDescription
            val drawable = ContextCompat.getDrawable(DoctorApp.getInstance(),
                    R.mipmap.icon_logo)
            if (drawable is BitmapDrawable) {
                bitmap = drawable.bitmap
            }
        }
        shareDialog.wxShare = wxShare
        shareDialog.onCopyLinkClick = {
            copyToClipboard(shareUrl)
            BuriedManager.onClickEven("a2072")
            shareDialog.dismiss()
        }
        // Saving takes two clicks. The first click after the dialog opens finds pendingCapture
        // true, loads captureUrl and shows the preview. onWebLoadFinish then clears the flag. The
        // next click either shows a loading toast or, once webLoadFinish is true, captures and
        // saves the page. A successful save sets the flag again, so the click after that reloads
        // the capture page.
        shareDialog.onSaveClick = {
            if (pendingCapture) {
                shareDialog.loadUrl(captureUrl)
                shareDialog.setImageTitle("保存图片", R.drawable.ic_doctor_poster_save_pic)
                shareDialog.showImage()
            } else {
                if (!shareDialog.webLoadFinish) {
                    toast("图片加载中...")
                } else {
                    showLoading()
                    shareDialog.saveWebViewCapture {
                        pendingCapture = true
                        onSavePicSuccess()
                    }
                }
            }
        }
        shareDialog.onCopyClick = {
            webView.loadUrl("javascript:window.webViewObj.copyContent(document.getElementById('article-content').innerText);")
            BuriedManager.onClickEven("a2071")
            shareDialog.dismiss()
        }
        shareDialog.setOnShowListener {
            // Every new opening forces the first save click to reload the capture page.
            pendingCapture = true
        }
        shareDialog.setOnDismissListener {
            // Closing the dialog also hides the image preview left over from a save.
            shareDialog.hideImage()
        }
        shareDialog.onWebLoadFinish = {
            pendingCapture = false
        }
        shareDialog.onShareToFriend = {
            onShareFriend()
        }
        shareDialog.onShareToPyq = {
            onSharePyq()
        }
    }

    fun onSavePicSuccess() {
        BuriedManager.onClickEven("a2073")
        // Logs the save to the server; onFinish hides the spinner on both success and failure.
        showLoading()
        DoctorHttp.api()
                .setArticleShareLog("save", articleId, DoctorApp.getDoctor().id)
                .compose(netTransformer())
                .subscribe(simpleNetAction<Any> { onFinish { hideLoading() } })
    }

    private fun onShareFriend() {
        showLoading()
        // Each share asks the server for share details, and the server's share_url, title and desc
        // replace the bean built in initDialog. The spinner is hidden on both outcomes.
        DoctorHttp.api()
                .getArticleShareWechatUrl(articleId, DoctorApp.getDoctor().id)
                .compose(netTransformer())
                .subscribe(simpleNetAction<ArticleShareDetail> {
                    onFinish { hideLoading() }
                    onSuccess {
                        BuriedManager.onClickEven("a2069")
                        val wxShareBean = WxShareBean().apply {
                            reqType = "page"
                            pageUrl = it.share_url
                            pageTitle = it.title
                            pageDescription = it.desc
                            val drawable = ContextCompat.getDrawable(DoctorApp.getInstance(),
                                    R.mipmap.icon_logo)
                            if (drawable is BitmapDrawable) {
                                bitmap = drawable.bitmap
                            }
                        }
                        shareDialog.wxShare = wxShareBean
                        // Shares first, then dismisses the dialog, then logs the forward.
                        shareDialog.shareToFriend()
                        shareDialog.dismiss()
                        setWxShareLog()
                    }
                })
    }

    /**
     * Follows the same flow as onShareFriend, but calls shareToPyq and records event a2070.
     */
    private fun onSharePyq() {
        showLoading()
        DoctorHttp.api()
                .getArticleShareWechatUrl(articleId, DoctorApp.getDoctor().id)
                .compose(netTransformer())
                .subscribe(simpleNetAction<ArticleShareDetail> {
                    onFinish { hideLoading() }
                    onSuccess {
                        BuriedManager.onClickEven("a2070")
                        val wxShareBean = WxShareBean().apply {
                            reqType = "page"
                            pageUrl = it.share_url
                            pageTitle = it.title
                            pageDescription = it.desc
                            val drawable = ContextCompat.getDrawable(DoctorApp.getInstance(),
                                    R.mipmap.icon_logo)
                            if (drawable is BitmapDrawable) {
                                bitmap = drawable.bitmap
                            }
                        }
                        shareDialog.wxShare = wxShareBean
                        shareDialog.shareToPyq()
                        shareDialog.dismiss()
                        setWxShareLog()
                    }
                })
    }

    fun setWxShareLog() {
        // Records a "forwarding" log entry; the response is ignored.
        DoctorHttp.api()
                .setArticleShareLog("forwarding", articleId, DoctorApp.getDoctor().id)
                .compose(netTransformer())
                .subscribe(simpleNetAction<Any> { })
    }

    /**
     * The screen ignores menus sent from the web page; sharing is reached only through the page's
     * sharePage call.
     */
    override fun acceptMenuFromWeb(): Boolean = false

    override fun initWebChromeClient() {
        // Replaces the base class's WebChromeClient with one that keeps every default.
        webView.webChromeClient = object : WebChromeClient() {}
    }

    override fun initRefresh() {
        // Pull-to-refresh is turned off; the page reloads only after a successful edit in
        // onActivityResult.
        refreshLayout.isEnabled = false
    }

    override fun initToolBar(toolbar: Toolbar) {
        super.initToolBar(toolbar)
        // Hides the progress bar and the close button from the shared toolbar.
        progressBar.gone()
        toolbar.findViewById<ImageView>(R.id.iv_close).gone()
    }

    override fun initWebViewClient() {
        // Replaces the base class's WebViewClient with one that keeps every default.
        webView.webViewClient = object : WebViewClient() {}
    }

    @JavascriptInterface
    fun sharePage(ignore: String?) {
        // WebView calls JavascriptInterface methods on a background thread, so showing the dialog
        // is posted to the UI thread.
        runOnUiThread {
            showShareDialog()
        }
    }

    @JavascriptInterface
    fun resolvePage(ignore: String?) {
        hideLoading()
    }

    @JavascriptInterface
    fun copyContent(content: String?) {
        // Receives the article text sent by the copy script wired in initDialog.
        copyToClipboard(content!!)
    }

    @JavascriptInterface
    fun errorOccur(tip: String) {
        // Shows the message supplied by the page, then closes the screen.
        toast(tip)
        activity.finish()
    }

    private fun copyToClipboard(content: String) {
        val clip =
                activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text is used both as the clip's label and as its content.
        clip.setPrimaryClip(ClipData.newPlainText(content, content))
        toast("已复制到粘贴板")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return for request code REQUEST_ARTICLE_UPDATE reloads the article and
        // reports UPDATE to the caller.
        if (Activity.RESULT_OK == resultCode && requestCode == KwLibConstants.RequestCode.REQUEST_ARTICLE_UPDATE) {
            ToastUtils.show("保存成功")
            webView.reload()
            setResult(KwLibConstants.ResultCode.UPDATE)
        }
    }

    override fun onBack(): Boolean {
        // Records the back-click event, then leaves handling to the base class.
        BuriedManager.onClickEven("a2067")
        return super.onBack()
    }
}
