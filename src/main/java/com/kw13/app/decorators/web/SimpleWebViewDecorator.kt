package com.kw13.app.decorators.web

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.SaveOpenIdResult
import com.kw13.app.model.response.AliAuthParam
import com.kw13.app.model.response.GetPatientList
import com.kw13.app.model.response.WatchPrescriptionDetail
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.zenlenix.utils.ToastUtils

/**
 * The in-app web page: loads the "URL" argument (with the app's headers on its own hosts), shows the page title or
 * the "title" argument, goes back in the page's history before leaving, and answers the page's calls through the
 * JS bridge "webViewObj". Subclasses change the toolbar, refresh and clients through the open init methods.
 */
open class SimpleWebViewDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.BackInstigator {

    lateinit var webView: WebView
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var progressBar: ProgressBar
    var originUrl: String = ""
    private var titleView: TextView? = null

    override fun getLayoutId(): Int = R.layout.activity_simple_web

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.web_view)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        progressBar = view.findViewById(R.id.progress_bar)
        titleView = view.findViewById(R.id.toolbar_title)
        initToolBar(view.findViewById(R.id.toolbar))
        initRefresh()
        KwWebHelper.setupCommonWebSetting(webView.settings)
        initWebViewClient()
        initWebChromeClient()
        webView.addJavascriptInterface(JsBridge(), "webViewObj")
        val args = bundleArgs
        args?.getString("title")?.let { setTitle(it) }
        originUrl = args?.getString("URL") ?: ""
        if (originUrl.isNotEmpty()) {
            webView.loadUrl(originUrl, KwWebHelper.kwHeaderByUrl(originUrl))
        }
    }

    /**
     * The page has its own toolbar: the title goes straight to it.
     */
    override fun setTitle(title: String?) {
        titleView?.text = title
    }

    open fun initToolBar(toolbar: Toolbar) {
        val close = toolbar.findViewById<ImageView>(R.id.iv_close)
        val showClose = bundleArgs?.getBoolean("showClose", true) ?: true
        close.visibility = if (showClose) View.VISIBLE else View.GONE
        close.setOnClickListener { activity.finish() }
    }

    open fun initRefresh() {
        refreshLayout.setOnRefreshListener {
            webView.reload()
            refreshLayout.isRefreshing = false
        }
    }

    open fun initWebViewClient() {
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideProgress()
            }
        }
    }

    open fun initWebChromeClient() {
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar.progress = newProgress
                if (newProgress >= 100) hideProgress() else showProgress()
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                // A page's own title only stands in when the caller named none.
                if (acceptMenuFromWeb() && bundleArgs?.getString("title").isNullOrEmpty() && !title.isNullOrEmpty()) {
                    setTitle(title)
                }
            }
        }
    }

    /**
     * Whether the page may set the toolbar (its title).
     */
    open fun acceptMenuFromWeb(): Boolean = true

    fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    override fun onBack(): Boolean {
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    override fun onDestroy() {
        if (this::webView.isInitialized) {
            webView.removeJavascriptInterface("webViewObj")
            webView.destroy()
        }
        super.onDestroy()
    }

    /**
     * What the pages call as window.webViewObj.xxx(); it runs on the bridge thread, so each call moves to the UI thread.
     */
    inner class JsBridge {
        @JavascriptInterface
        fun closePage() = runOnUiThread { activity.finish() }

        @JavascriptInterface
        fun setTitle(title: String?) = runOnUiThread { this@SimpleWebViewDecorator.setTitle(title) }

        @JavascriptInterface
        fun openWeb(url: String?, title: String?) = runOnUiThread { openWeb(activity, url, title) }

        @JavascriptInterface
        fun copyContent(text: String?) = runOnUiThread {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("content", text ?: ""))
            ToastUtils.show(activity.getString(R.string.uikit_copied))
        }

        @JavascriptInterface
        fun aliAuth() = runOnUiThread {
            DoctorHttp.api().aliAuthParams
                .compose(netTransformer())
                .doOnSubscribe { showLoading() }
                .subscribe(simpleNetAction<AliAuthParam> {
                    onSuccess(AliAuthHandler(this@SimpleWebViewDecorator))
                    onFinish(HideLoadingHandler(this@SimpleWebViewDecorator))
                })
        }

        @JavascriptInterface
        fun bindWechat(token: String?, code: String?) = runOnUiThread {
            DoctorHttp.api().saveOpenId(token, code)
                .compose(netTransformer())
                .doOnSubscribe { showLoading() }
                .subscribe(simpleNetAction<SaveOpenIdResult> {
                    onSuccess(BindResultHandler)
                    onFinish(HideLoadingHandler(this@SimpleWebViewDecorator))
                })
        }

        @JavascriptInterface
        fun toPatientList() = runOnUiThread {
            DoctorHttp.api().getAllPatientList(1)
                .compose(netTransformer())
                .subscribe(simpleNetAction<GetPatientList> {
                    onSuccess(PatientListHandler(this@SimpleWebViewDecorator))
                })
        }

        @JavascriptInterface
        fun watchPrescription(prescriptionId: String?) = runOnUiThread {
            DoctorHttp.api().watchPrescriptionOrderDetail(prescriptionId?.toIntOrNull() ?: 0)
                .compose(netTransformer())
                .doOnSubscribe { showLoading() }
                .subscribe(simpleNetAction<WatchPrescriptionDetail> {
                    onSuccess(PrescriptionDetailHandler(this@SimpleWebViewDecorator))
                    onError(PrescriptionErrorHandler(this@SimpleWebViewDecorator))
                })
        }
    }

    companion object {
        const val ROUTE = "web/show"

        private fun h5(path: String): String = DoctorApp.getInstance().h5Domain + path

        @JvmStatic
        @JvmOverloads
        fun openWeb(context: Context?, url: String?, title: String? = null) {
            openWebForResult(context, url, title, 0)
        }

        /**
         * With a request code above 0 the page is started for a result (the caller refreshes when it returns).
         */
        private fun openWebForResult(context: Context?, url: String?, title: String?, requestCode: Int) {
            if (context == null || url.isNullOrEmpty()) return
            val b = Bundle()
            b.putString("URL", url)
            if (!title.isNullOrEmpty()) b.putString("title", title)
            if (requestCode > 0) {
                IntentUtils.gotoActivityForResult(context, ROUTE, requestCode, b)
            } else {
                IntentUtils.gotoActivity(context, ROUTE, b)
            }
        }

        @JvmStatic
        @JvmOverloads
        fun openTaskHome(context: Context?, fromHome: Boolean = false) =
            openWeb(context, h5("/doctor2/taskHall?fromHome=$fromHome"), "任务大厅")

        @JvmStatic
        fun openMarket(context: Context?) = openWeb(context, h5("/doctor2/silverBeanMall"), "银豆商城")

        @JvmStatic
        fun openLogistics(context: Context?, url: String?) = openWeb(context, url, "物流信息")

        @JvmStatic
        fun openServiceAgreement(context: Context?) = openWeb(context, h5("/doctor2/serviceAgreement"), "服务协议")

        @JvmStatic
        fun openSoftwareAgreement(context: Context?) = openWeb(context, h5("/doctor2/softwareAgreement"), "软件许可协议")

        @JvmStatic
        @JvmOverloads
        fun openYs(context: Context?, fromAboutUs: Boolean = false) =
            openWeb(context, h5("/doctor2/privacyPolicy?fromAboutUs=$fromAboutUs"), "隐私政策")

        @JvmStatic
        @JvmOverloads
        fun openCert(context: Context?, fromRegister: Boolean = false, requestCode: Int = 0) =
            openWebForResult(context, h5("/doctor2/certification?fromRegister=$fromRegister"), "医师认证", requestCode)

        @JvmStatic
        fun openOrderPay(context: Context?, prescriptionId: Any?) =
            openWeb(context, h5("/doctor2/orderPay?prescriptionId=$prescriptionId"), "订单支付")

        @JvmStatic
        fun openPatientAuthenticationTip(context: Context?) =
            openWeb(context, h5("/doctor2/patientAuthenticationTip"), "患者实名认证")

        @JvmStatic
        fun openAdministrativeMeasures(context: Context?) =
            openWeb(context, h5("/doctor2/administrativeMeasures"), "管理办法")

        @JvmStatic
        fun openPatientEvaluateList(context: Context?) = openWeb(context, h5("/doctor2/patientEvaluateList"), "患者评价")

        @JvmStatic
        fun openLevel(context: Context?) = openWeb(context, h5("/doctor2/doctorLevel"), "医生等级")

        @JvmStatic
        fun openInsurance(context: Context?) = openWeb(context, h5("/doctor2/insurance"), "医责险")

        @JvmStatic
        fun openDoctorSign(context: Context?, requestCode: Int) =
            openWebForResult(context, h5("/doctor2/doctorSign"), "医生签名", requestCode)

        @JvmStatic
        fun openCreditsRules(context: Context?) = openWeb(context, h5("/doctor2/creditsRules"), "积分规则")

        @JvmStatic
        fun openTizhiSummary(context: Context?, mediaId: String?) =
            openWeb(context, h5("/doctor2/tizhiSummary?id=$mediaId"), "体质总结")

        @JvmStatic
        fun openSilverBeanDetail(context: Context?, id: Int) =
            openWeb(context, h5("/doctor2/silverBeanDetail?id=$id"), "银豆明细")

        @JvmStatic
        fun openPartnerIncomeDetail(context: Context?, type: Int, id: Int) =
            openWeb(context, h5("/doctor2/partnerIncomeDetail?type=$type&id=$id"), "收益明细")

        @JvmStatic
        fun openKDRule(context: Context?) = openWeb(context, h5("/doctor2/kdRule"), "规则说明")

        @JvmStatic
        fun openIntegrationDetail(context: Context?, id: Int, typeList: String?, type: String?) =
            openWeb(context, h5("/doctor2/integrationDetail?id=$id&typeList=$typeList&type=$type"), "积分明细")

        @JvmStatic
        fun openAwardDesc(context: Context?) = openWeb(context, h5("/doctor2/awardDesc"), "奖励说明")

        /**
         * The withdrawal guide page the points screen names (the native one is WithdrawalGuideDecorator's "如何提现").
         */
        @JvmStatic
        fun openWithdrawalGuide(context: Context?, url: String?) = openWeb(context, url, "如何提现")

        /**
         * Drops the web pages' cache and cookies (the settings' clear-cache action).
         */
        @JvmStatic
        fun clearWebViewCache(context: Context) {
            WebView(context).apply { clearCache(true); destroy() }
            CookieManager.getInstance().removeAllCookies(null)
        }
    }
}
