/*
 * Drives the system settings screen: it wires rows to actions such as logout, cache clearing,
 * update checks, WeChat binding, insurance, privacy settings and account cancellation. Both logout
 * paths run the same local cleanup, and clearing the cache wipes several SharedPreferences groups
 * and cache directories. The token, user and isWechatBound fields are filled during onViewCreated
 * and the binding check, then read by the click handlers and by RxBus subscribers. Registration on
 * RxBus happens in onPreCreate and is undone in onDestroy, so the wx_auth tag subscribers only
 * receive events while the screen is alive.
 */
package com.kw13.app.decorators.myself

import android.os.Bundle
import android.os.Environment
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.util.Log

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import butterknife.OnClick

import cn.jpush.android.api.JPushInterface

import com.zenlenix.app.DLog
import com.zenlenix.utils.FileUtils
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.StringUtils
import com.zenlenix.widget.textview.LinkMovementMethod
import com.zenlenix.window.UserWindowCompat
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.binding.ImageViewAttrAdapter
import com.kw13.app.decorators.message.PatientLocalCacheManager
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.noToastSimpleNetAction
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.DoctorBean
import com.kw13.app.model.bean.SaveOpenIdResult
import com.kw13.app.model.bean.WechatBindResult
import com.kw13.app.util.HomeTabUtil
import com.kw13.lib.account.AccountManager
import com.kw13.lib.http.update.CurrentVersionInfo
import com.kw13.lib.model.AppInfo
import com.kw13.lib.tpns.TpnsHelper
import com.kw13.lib.utils.download.AutoUpdateUtils
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.wxapi.WXHelper
import com.kw13.lib.wxapi.model.WeixinAuthResp
import com.tencent.mmkv.MMKV

import kotlinx.android.synthetic.main.activity_set.*

import java.io.File

/**
 * 系统设置页
 */
class SetDecorator :TitleDecorator(){
    /**
     * Bearer token sent with saveOpenId; it is assigned in onViewCreated, so an auth-success event
     * arriving before then would hit an uninitialized lateinit.
     */
    private lateinit var token: String
    /**
     * Chooses what tapping the WeChat row does: show the change-binding dialog when true, start
     * authorization when false; set by checkWechatBinding and by a successful saveOpenId.
     */
    private var isWechatBound = false
    /**
     * Assigned only when the account holds a non-null user, so reads must first check
     * ::user.isInitialized.
     */
    private lateinit var user:DoctorBean

    /**
     * ButterKnife click handler bound by view id; a doctor whose password is still the initial one
     * is sent to the set-password page, otherwise to change-password.
     */
    @OnClick(2131362725)
    fun findPwd() {
        if (DoctorApp.getDoctor().password_init) {
            gotoActivity("set_pwd")
        } else gotoActivity("change_pwd")
    }


    /**
     * Created on first use from the customer-service link in the binding dialog, so the lifecycle
     * observer is taken from the decorated host at that moment.
     */
    private val phoneDialog: CallDialog by lazy {
        CallDialog(activity!!, getDecorated().kwLifecycleObserver)
    }

    override fun getLayoutId() = R.layout.activity_set

    override fun getTitle() = "系统设置"


    @OnClick(2131363515)
    fun logout() {
        DialogFactory.confirm(activity.supportFragmentManager, "确定退出登录吗?") {
            requestLogout(this, it)
        }
    }

    /**
     * Local logout happens on both success and error, so a failed server call never leaves the
     * user signed in on this device; loading is hidden first in each branch.
     */
    private fun requestLogout(decorator: SetDecorator, view: View) {
        DoctorHttp.api().logout()
                .compose(decorator.netTransformer())
                .doOnSubscribe { decorator.showLoading() }
                .subscribe(noToastSimpleNetAction {
                    onSuccess {
                        decorator.hideLoading()
                        decorator.performLogout()
                    }
                    onError {
                        decorator.hideLoading()
                        Log.i("LogoutError", it?.message.safeValue())
                        decorator.performLogout()
                    }
                })
    }

    /**
     * Badge and tab state are cleared, then cached consult/template preferences and all default
     * MMKV data, before the app-level logout runs.
     */
    private fun performLogout() {
        clearBadge()
        HomeTabUtil.clear()

        with(activity) {
            PreferencesUtils2.getSp(this, PreferencesUtils2.CACHE_NAME).removeKey("TEMPLATE_EDIT_SP")
            // Removes every CACHE_NAME key containing CONSULT_SP_TAG, e.g. any key built with
            // consult_sp_tag inside it.
            PreferencesUtils2.getSp(this, PreferencesUtils2.CACHE_NAME).removeIfKeyMatch(this@SetDecorator::isConsultSpKey)
            PreferencesUtils2.getSp(this, PreferencesUtils2.CACHE_NAME).removeIfKeyMatch(this@SetDecorator::isCacheSpKey)
        }
        MMKV.defaultMMKV().clearAll()

        // The logout analytics event is sent only for doctor accounts.
        if (DoctorApp.getDoctor().isDoctor) {
            KwDataEvent.onEventLogout()
        }
        DoctorApp.getInstance().logout()
    }

    /**
     * Substring match, not prefix, so the tag may appear anywhere in the key.
     */
    private fun isConsultSpKey(key: String): Boolean {
        return key.contains(CONSULT_SP_TAG)
    }

    private fun isCacheSpKey(key: String): Boolean {
        return key.contains("CacheSp")
    }

    /**
     * Unlike logout, this keeps the login and MMKV data but also drops patient caches, image
     * caches, picture files and WebView cache.
     */
    private fun clearAllCache(view: View) {
        PatientLocalCacheManager.clearAll(activity)
        PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).removeKey("TEMPLATE_EDIT_SP")
        PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).removeIfKeyMatch(this::isConsultSpKey)
        PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).removeIfKeyMatch(this::isCacheSpKey)
        ImageViewAttrAdapter.clearCache(activity)
        FileUtils.deleteDirectory(File(activity.externalCacheDir, "poster"))
        FileUtils.deleteDirectory(File(activity.externalCacheDir, "image"))
        FileUtils.deleteDirectory(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
        SimpleWebViewDecorator.clearWebViewCache(activity)
        // drop every stored update record
        PreferencesUtils2.getSp(activity, PreferencesUtils2.UPDATE_NAME).removeIfKeyMatch { true }
        // Removes downloaded update packages under the app's external Downloads/apk folder.
        FileUtils.deleteDirectory(File(DoctorApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apk"))
        ToastUtils.show("缓存清除成功！")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val color = ContextCompat.getColor(activity, R.color.bg_content)
        // Tints the system navigation bar to match the page background.
        UserWindowCompat(activity).setNavigationBarColor(color)
    }

    override fun onDestroy() {
        RxBus.get().unregister(this)
        super.onDestroy()
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // Registered before the view is built so WeChat auth results posted while the page is open
        // reach the subscribers below.
        RxBus.get().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity.clear_cache_rl.onClick {
            // Clearing only runs after the user confirms; clearAllCache receives the confirming
            // view.
            DialogFactory.confirm(activity.supportFragmentManager, "确定清除缓存？", ::clearAllCache)
        }
        activity.version_tv.text = AppInfo.get().update(getDecorated()).versionName
        // Shows the update dot from the stored remote version without a network call.
        refreshVersionTip()

        activity.about_us_rl.onClick {
            gotoActivity("myself/about_us")
        }

        activity.rly_check_version.onClick {
            checkAppUpdate()
        }

        // Token and user are read once here and reused later by the WeChat auth flow.
        token = AccountManager.getInstance().accountInfo.token
        val accountUser = AccountManager.getInstance().accountInfo.user as DoctorBean?
        if (accountUser != null) {
            user = accountUser
        }
        // The WeChat and password rows are shown only for doctor accounts; other users keep the
        // layout's default visibility.
        if (::user.isInitialized && user.isDoctor) {
            activity.bind_wx_rl.visibility = View.VISIBLE
            activity.find_pwd_rl.visibility = View.VISIBLE
            activity.bind_wx_rl.onClick {
                if (isWechatBound) {
                    // 18 and 30 are the character range of the span in the dialog text.
                    showChangeBindDialog(18, 30)
                } else {
                    WXHelper.auth()
                }
            }
            checkWechatBinding()
        }
        // Same doctor test written against the nullable value, so it holds even when user was
        // never assigned; the insurance row follows the server setting.
        if (accountUser?.isDoctor == true) {
            ConfigUtils.refreshSetting(decorated.kwLifecycleObserver){
                activity.rlyInsurance.setVisible(it.isHaveMediLiabInsu)
            }
        }
    }

    /**
     * The span covers characters start to end of the message; with 18 the span begins right after
     * the 18-character prefix, so 30 covers the first 12 characters of the phone number. If the
     * number is shorter than that, setSpan throws, the catch swallows it and the text view keeps
     * its layout text.
     */
    private fun showChangeBindDialog(start: Int,end: Int) {
        ConfigUtils.safeGetConfig(decorated.kwLifecycleObserver) {
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_change_bind,null,false)
            val contentTv = dialogView.findViewById<TextView>(com.zenlenix.R.id.content_show)
            val okBtn = dialogView.findViewById<Button>(com.kw13.proxylib.R.id.ok_btn)
            val dialog = AlertDialog.Builder(activity,R.style.ActionSheetDialogStyle3).setView(dialogView).create()

            try {
                val text = "您已绑定微信，如需变更请点击联系客服${it.kefu_telephone}"
                val spanText = SpannableString(text).apply {
                    setSpan(object :ClickableSpan(){
                        override fun onClick(widget: View) {
                            // Dismisses the binding dialog before opening the call dialog so the
                            // two are not shown together.
                            dialog.dismiss()
                            phoneDialog.show()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            // Keeps the link color but drops the underline that ClickableSpan
                            // draws by default.
                            ds.color = ds.linkColor
                            ds.isUnderlineText = false
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                contentTv.text = spanText
                // Without a link movement method the span would not receive clicks.
                contentTv.movementMethod = LinkMovementMethod.getInstance()
            } catch (e : Exception) {
                e.printStackTrace()
            }

            okBtn.setOnClickListener { dialog.dismiss() }
            dialog.show()
        }
    }

    /**
     * The loading state is hidden in onFinish, which covers both outcomes; on error the hint text
     * keeps its previous value.
     */
    private fun checkWechatBinding() {
        showLoading()
        DoctorHttp.api().isBindWechat().compose(netTransformer())
                .subscribe(simpleNetAction<WechatBindResult> {

                    onSuccess {
                        // Guards against the response arriving after the host activity is gone.
                        if (activity != null) {
                            if (it.is_bind) {
                                isWechatBound = true
                                activity.findViewById<TextView>(R.id.bind_hint_tv).text = "已绑定"
                            } else {
                                isWechatBound = false
                                activity.findViewById<TextView>(R.id.bind_hint_tv).text = "未绑定"
                            }
                        }
                    }
                    onFinish { hideLoading() }
                })

    }

    /**
     * Builds the request describing this install: local version code, capitalized user type,
     * platform and an Active scene.
     */
    private fun checkAppUpdate() {
        val version = CurrentVersionInfo()
        version.version = AutoUpdateUtils.getVersionCode(DoctorApp.getInstance())
        DLog.e("VersionCode =", "" + version.version)
        version.client = StringUtils.capitalizeFirstLetter(DoctorApp.getInstance().userType())
        version.system = "Android"
        version.scene = "Active"
        // The trailing lambda runs when the server reports no newer version, which shows a toast
        // and recomputes the update dot.
        AutoUpdateUtils.checkUpdate(activity.supportFragmentManager, DoctorHttp.api().checkApkUpdateInfo(version), true) {
            onAlreadyLatestVersion()
        }
    }

    private fun onAlreadyLatestVersion() {
        ToastUtils.show("当前已经是最新版本")
        refreshVersionTip()
    }

    /**
     * The dot shows only when the stored remote version is higher, e.g. remote 120 against local
     * 118; with nothing stored the default 0 keeps it hidden.
     */
    private fun refreshVersionTip() {
        val prefs = PreferencesUtils2.getDefaultSp(DoctorApp.getInstance())
        val remoteVersion = prefs.getLong("remote_version", 0)
        val versionCode = AutoUpdateUtils.getVersionCode(DoctorApp.getInstance())
        activity.iv_version_check_tip.setVisible(remoteVersion > versionCode)
    }

    /**
     * Resets the launcher badge through whichever push SDK the config selects; any SDK exception
     * is printed and the in-app badge is still hidden.
     */
    private fun clearBadge() {
        try {
            if (ConfigUtils.isTpPush()) {
                TpnsHelper.setBadgeNumber(getDecorated(), 0)
            } else {
                JPushInterface.setBadgeNumber(getDecorated(), 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        decorators.hideBadge()
    }

    /**
     * Receives RxBus posts tagged wx_auth_fail while registered and shows the message as a toast.
     */
    @Subscribe(tags = [Tag("wx_auth_fail")])
    fun onWxAuthFail(msg: String) {
        DLog.e("WxAuth", "微信授权失败： $msg")
        ToastUtils.show(msg)
    }

    @Subscribe(tags = [(Tag("wx_auth_success"))])
    /**
     * Exchanges the authorization code for a binding using the token stored in onViewCreated;
     * loading is hidden in onFinish whatever the result.
     */
    fun onWxAuthSuccess(weixinAuthResp: WeixinAuthResp) {
        DLog.e("WxAuth", "微信授权成功，返回结果为：$weixinAuthResp")
        showLoading()
        val api = DoctorHttp.api()
        api.saveOpenId("Bearer $token", weixinAuthResp.code)
                .compose(netTransformer())
                .subscribe(simpleNetAction<SaveOpenIdResult> {
                    onSuccess {

                        // A null body changes nothing; a failed save shows the server's message
                        // and leaves the bound state as it was.
                        if (it != null) {
                            if (it.is_success) {
                                isWechatBound = true
                                activity.findViewById<TextView>(R.id.bind_hint_tv).text = "已绑定"
                                // The hint is updated before navigating, so it is already correct
                                // when the user returns.
                                gotoActivity("myself/bind_wechat_success")
                            } else {
                                ToastUtils.show(it.msg)
                            }
                        }
                    }
                    onFinish { hideLoading() }
                })
    }

    @OnClick(2131364245)
    fun toInsurance(){
        SimpleWebViewDecorator.openInsurance(activity)
    }

    @OnClick(2131364313)
    fun toPrivacy() {
        PrivacySetDecorator.launch(getDecorated())
    }


    @OnClick(2131364324)
    fun unsubscribeAccount() {
        // Only shows the cancellation dialog with a title and processing-time notice; no request
        // is made here.
        MyselfDetailDialog(getDecorated()).show("注销账号","申请后将在15个工作日内完成处理")
    }



    companion object {
        /**
         * Key fragment matched by isConsultSpKey when clearing consult caches on logout or cache
         * clearing.
         */
        private const val CONSULT_SP_TAG = "consult_sp_tag"
    }
}
