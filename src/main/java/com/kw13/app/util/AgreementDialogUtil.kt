/*
 * Shows the consent dialogs: a first-launch user agreement dialog, and an upgrade dialog whenever
 * the server's agreement id is higher than the one saved locally. State lives in the default
 * shared preferences: firstEnterKey, agreementVersionKey and "accept_agreement". The update path
 * runs checkAndShowAgreementUpdateDialog, then getRemoteAgreementData, then
 * showDialogForUserAgreementUpgrade. Accepting there saves the id, notifies the server and runs
 * the caller's callback. Both dialogs share one clickCount, so rejections are counted up to
 * maxRejectCount before the user is logged out or the activity is finished.
 */
package com.kw13.app.util

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zenlenix.app.BaseApp
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.ToastUtils
import com.zenlenix.widget.textview.LinkMovementMethod
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.noToastSimpleNetAction
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.response.ProtocolAgreement
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.wxapi.WXHelper
import com.kw13.proxylib.BuglyProxyImpl

object AgreementDialogUtil {

    private val firstEnterKey = "isFirstEnter"
    private val agreementVersionKey = "agreementKey"

    /**
     * 如果是首次进入app显示用户协议对话框
     */
    fun checkAndShowAgreementDialog(activity: BusinessActivity) {
        // The default of true makes the dialog appear when the key is absent, as on a fresh
        // install or after cleanSP. Only a normal-mode accept in onAcceptClick sets it to false.
        if (PreferencesUtils2.getDefaultSp(activity).getBoolean(firstEnterKey, true)) {
            showDialogForUserAgreement(activity)
        }
    }

    /**
     * 检测当前版本是否和服务端版本一致
     * 如果不一致则提示升级后的协议给用户，并需要用户重新确认
     * 如果用户不确认，则退出登录(logout api接口)
     * 本地没有存储版本号时为-1
     */
    fun checkAndShowAgreementUpdateDialog(activity: BusinessActivity, callback: () -> Unit) {
        // A default of -1 means any remote id of 0 or more triggers the upgrade dialog. For
        // example, with local 3, a remote 4 shows the dialog, while a remote 3 goes straight to
        // callback.
        val localVersion = PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).getInt(agreementVersionKey, -1)
        // The callback runs on every path except an unaccepted upgrade. When the upgrade dialog is
        // shown, callback runs only after the user taps ok; rejecting leads to logout instead.
        getRemoteAgreementData(activity, false, { agreement ->
            if (agreement != null) {
                if (agreement.id > localVersion) {
                    showDialogForUserAgreementUpgrade(activity, agreement.url) {
                        updateAgreement(agreement.id)
                        notifyAgreementUpdateConfirm(activity, agreement.id)
                        callback()
                    }
                } else {
                    callback()
                }
            } else {
                // A null agreement comes from the request's onError path, so a failed fetch lets
                // the caller continue without prompting.
                callback()
            }
        })
    }

    /**
     * After this, the next first-enter check shows the dialog again, and the next update check
     * reads the local version as -1.
     */
    fun cleanSP() {
        PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).removeKey(firstEnterKey)
        PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).removeKey(agreementVersionKey)
    }

    /**
     * 获取远程协议信息
     * 包含协议版本号、内容url
     */
    fun getRemoteAgreementData(
        activity: BusinessActivity,
        showLoading: Boolean = false,
        callback: (ProtocolAgreement?) -> Unit
    ) {
        // The loading indicator is shown only when showLoading is set, and it is hidden in both
        // success and error, so it never stays up.
        DoctorHttp.api().agreementData.compose(activity.netTransformer())
                .doOnSubscribe { if (showLoading) activity.showLoading() }
                .subscribe(simpleNetAction<ProtocolAgreement > {
                    onSuccess {
                        if (showLoading) activity.hideLoading()
                        callback.invoke(it)
                    }
                    onError {
                        if (showLoading) activity.hideLoading()
                        callback.invoke(null)
                    }
                })
    }

    private val maxRejectCount = 3
    /**
     * This counter is shared by both dialogs. It is reset each time a dialog is built and again
     * once the reject limit is reached.
     */
    private var clickCount = 0

    /**
     * 显示用户协议对话框
     */
    fun showDialogForUserAgreement(activity: BusinessActivity, isCancelMode: Boolean = false) {
        // Starting from zero keeps rejections from an earlier dialog from counting toward this
        // one's limit.
        clickCount = 0
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_user_agreement, null, false)
        val tvContent = contentView.findViewById<TextView>(R.id.tv_content)
        val rejectTv = contentView.findViewById<TextView>(R.id.reject_tv)
        val okTv = contentView.findViewById<TextView>(R.id.ok_tv)
        // Because the dialog is not cancelable, back presses and outside taps cannot close it;
        // only the two buttons can.
        val dialog = AlertDialog.Builder(activity, R.style.ActionSheetDialogStyle3)
                .setCancelable(false)
                .setView(contentView)
                .create()

        // Cancel mode relabels the buttons so this dialog can be used to revoke consent that was
        // given earlier.
        if (isCancelMode) {
            rejectTv.text = "取消授权"
            okTv.text = "我知道了"
        }
        val userServiceTagSpan = UserServiceSpan(activity)
        val privacyTagSpan = PrivacySpan(activity)
        val builder = SpannableStringBuilder("欢迎您信任并使用示例版APP。\n")
        builder.append(BaseApp.getInstance<BaseApp>().getString(R.string.welcome_text))
        builder.append("请您充分阅读并理解《用户服务协议》与APP权限《隐私协议》，然后选择授权与否，点击同意即表示您自愿遵守。")
        // The span is attached by matching this exact bracketed text, so the literal must appear
        // in the builder's text above.
        SpanUtil.setClick(builder, "《用户服务协议》", userServiceTagSpan)
        SpanUtil.setClick(builder, "《隐私协议》", privacyTagSpan)
        tvContent.text = builder
        // Without a link movement method, the click spans on the TextView would not receive taps.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        rejectTv.setOnClickListener {
            onRejectClick(isCancelMode, dialog, activity, rejectTv)
        }

        okTv.setOnClickListener {
            onAcceptClick(isCancelMode, dialog, activity, okTv)
        }

        dialog.show()
    }

    /**
     * A normal-mode accept first persists the consent flags. It then starts WX, KwDataEvent and
     * Bugly and posts "agreementAccept" on RxBus for subscribers. In cancel mode it only closes
     * the dialog and leaves the preferences untouched.
     */
    private fun onAcceptClick(isCancelMode: Boolean, dialog: AlertDialog, activity: BusinessActivity, view: View) {
        if (isCancelMode) {
            dialog.dismiss()
        } else {
            PreferencesUtils2.getDefaultSp(activity).putBoolean(firstEnterKey, false)
            PreferencesUtils2.getDefaultSp(activity).putBoolean("accept_agreement", true)
            WXHelper.register()
            KwDataEvent.init(activity.application)
            BuglyProxyImpl.init(activity.application)
            RxBus.get().post("agreementAccept", "")
            dialog.dismiss()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun showDialogForUserAgreementUpgrade(activity: BusinessActivity, url: String, function: () -> Unit) {
        clickCount = 0
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_user_agreement_upgrade, null, false)
        val wvView = contentView.findViewById<WebView>(R.id.wvView)
        val rejectTv = contentView.findViewById<TextView>(R.id.reject_tv)
        val okTv = contentView.findViewById<TextView>(R.id.ok_tv)

        val dialog = AlertDialog.Builder(activity, R.style.ActionSheetDialogStyle3)
                .setCancelable(false)
                .setView(contentView)
                .create()
        val webSetting = wvView.settings
        //设置webview多项属性
        webSetting.javaScriptEnabled = true
        webSetting.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        wvView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                //加载完成
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                //加载错误
            }
        }

        // The URL starts loading only once the dialog is actually shown.
        dialog.setOnShowListener {
            wvView.loadUrl(url)
        }

        rejectTv.setOnClickListener {
            onUpgradeRejectClick(activity, rejectTv)
        }

        // function runs before dismiss. It stores the new id, notifies the server and invokes the
        // caller's callback.
        okTv.onClick {
            function()
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * With maxRejectCount set to 3, the first reject toasts that 2 more are left and the second
     * that 1 is left. The third shows the final message, resets the count and logs out. The dialog
     * itself stays open throughout.
     */
    private fun onUpgradeRejectClick(activity: BusinessActivity, it: TextView) {
        clickCount++
        ToastUtils.show(if (clickCount < maxRejectCount) "若不同意我们将无法为您提供服务,若不同意${maxRejectCount - clickCount}次后将自动退出登录" else "不同意我们将无法为您提供服务")
        if (clickCount >= maxRejectCount) {
            clickCount = 0
            logoutApp(activity)
        }
    }


    /**
     * In cancel mode, rejecting restores firstEnterKey to true so the dialog returns on the next
     * launch, clears the acceptance flag and logs out. In normal mode, the third rejection
     * finishes the activity.
     */
    private fun onRejectClick(isCancelMode: Boolean, dialog: AlertDialog, activity: BusinessActivity, rejectTv: TextView) {
        if (isCancelMode) {
            dialog.dismiss()
            PreferencesUtils2.getDefaultSp(activity).putBoolean(firstEnterKey, true)
            PreferencesUtils2.getDefaultSp(activity).putBoolean("accept_agreement", false)
            logoutApp(activity)
        } else {
            clickCount++
            ToastUtils.show(if (clickCount < maxRejectCount) "若不同意我们将无法为您提供服务,若不同意${maxRejectCount - clickCount}次后将自动退出应用" else "不同意我们将无法为您提供服务")
            if (clickCount >= maxRejectCount) {
                clickCount = 0
                activity.finish()
            }
        }
    }


    /**
     * This stored id is what checkAndShowAgreementUpdateDialog compares against the remote
     * agreement id.
     */
    fun updateAgreement(code: Int) {
        PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).putInt(agreementVersionKey, code)
    }

    // 确认后，通知到接口
    private fun notifyAgreementUpdateConfirm(activity: BusinessActivity, code: Int) {
        // Errors are only printed. Since the local version was already saved, a failed
        // notification does not bring the dialog back.
        DoctorHttp.api().notifyAgreementConfirm(code).compose(activity.netTransformer())
                .subscribe(noToastSimpleNetAction {
                    onError { e -> e?.printStackTrace() }
                })
    }

    /**
     * Both success and error perform the local logout, so the user is logged out whatever the
     * network result.
     */
    private fun logoutApp(activity: BusinessActivity) {
        DoctorHttp.api().logout().compose(activity.netTransformer())
                .doOnSubscribe { activity.showLoading() }
                .subscribe(noToastSimpleNetAction {
                    onSuccess {
                        activity.hideLoading()
                        DoctorApp.getInstance().logout()
                    }
                    onError {
                        activity.hideLoading()
                        DoctorApp.getInstance().logout()
                    }
                })
    }

}
