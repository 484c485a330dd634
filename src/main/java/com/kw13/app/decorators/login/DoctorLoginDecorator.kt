/*
 * Drives the doctor login screen, which has two forms (SMS code and password) sharing one
 * activity, and switches between them with the isCodeLoginMode flag. Focus and text listeners
 * color each phone underline and toggle a match icon and the login button, all by one rule:
 * exactly 11 characters starting with "1". Login requests go through DoctorHttp, and a success
 * hands the Login to LoginUtil. WeChat login is event driven: RxBus delivers the auth result,
 * which is routed through decorators to weixinLogin. Bind and register success events close the
 * screen, so RxBus registration in onViewCreated must be paired with the unregister in onDestroy.
 */
package com.kw13.app.decorators.login

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.OnClick
import com.zenlenix.network.JsonDataResponse
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.dialog.CodeVerifyDialog
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.getInputText
import com.kw13.app.extensions.hide
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.textWatch
import com.kw13.app.extensions.toast
import com.kw13.app.model.response.Login
import com.kw13.app.util.AgreementDialogUtil
import com.kw13.app.util.CountdownUtil
import com.kw13.app.util.disableCopyAndPast
import com.kw13.app.view.OnlyPhoneNumberEditText
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.wxapi.WXHelper
import com.kw13.lib.wxapi.model.WeixinAuthResp
import com.lxj.xpopup.XPopup

/**
 * 医生端-登录-页面
 */
class DoctorLoginDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.WeixinLoginInstigator {
    /**
     * Resolved from the application instance rather than the activity, so it can be computed while
     * the decorator is constructed, before any activity is attached.
     */
    private val themeColor = ContextCompat.getColor(DoctorApp.getInstance(), R.color.theme)
    /**
     * Packed ARGB ints for the neutral underline state; errorLineColor below marks an invalid
     * phone, and themeColor marks a valid one.
     */
    private val defaultLineColor = -1117455
    private val errorLineColor = -1092781
    /**
     * Written only after a successful password or code login and read back in onViewCreated to
     * prefill both phone fields.
     */
    private val preLoginPhoneKey = "pre_login_phone"
    /**
     * Starts true, so the code form is assumed visible at first; the two change* handlers check it
     * to avoid redoing a switch that is already in place.
     */
    private var isCodeLoginMode = true

    /**
     * Lazy, so it is built on first use; onDestroy calls release on it, which creates it even if
     * no code was ever requested.
     */
    private val countdownUtil: CountdownUtil by lazy {
        CountdownUtil(activity).apply {
            // Called with the remaining seconds; the seconds label is updated on every tick, and
            // at 0 the get-code text returns in its place.
            onTimeChange = { time ->
                if (activity != null) {
                    activity.findViewById<TextView>(R.id.code_second_tv).text = "${time}s"
                    if (time == 0) {
                        activity.findViewById<TextView>(R.id.code_get_code_tv).show()
                        activity.findViewById<TextView>(R.id.code_second_tv).gone()
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_doctor_login
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // Assigned before creation continues so the base decorator sees this screen name from the
        // start.
        buriedName = "login"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed for the @Subscribe handlers below (agreement, bind, register and WeChat auth
        // events) to receive anything.
        RxBus.get().register(this)
        // Each form gets the same four bindings: underline color on phone focus, underline and
        // icon on phone typing, login button enabling, and a recheck when the second field gains
        // or loses focus.
        bindPhoneLineFocus(
            activity.findViewById<OnlyPhoneNumberEditText>(R.id.code_phone_et),
            activity.findViewById(R.id.code_phone_line)
        )
        bindPhoneLineFocus(
            activity.findViewById<OnlyPhoneNumberEditText>(R.id.pwd_phone_et),
            activity.findViewById(R.id.pwd_phone_line)
        )
        watchPhoneInput(
            activity.findViewById<OnlyPhoneNumberEditText>(R.id.code_phone_et),
            activity.findViewById(R.id.code_phone_match),
            activity.findViewById(R.id.code_phone_line)
        )
        watchPhoneInput(
            activity.findViewById<OnlyPhoneNumberEditText>(R.id.pwd_phone_et),
            activity.findViewById(R.id.pwd_phone_match),
            activity.findViewById(R.id.pwd_phone_line)
        )
        watchLoginInputs(
            activity.findViewById<OnlyPhoneNumberEditText>(R.id.code_phone_et),
            activity.findViewById(R.id.code_get_code_et),
            activity.findViewById(R.id.code_login_tv)
        )
        watchLoginInputs(
            activity.findViewById<OnlyPhoneNumberEditText>(R.id.pwd_phone_et),
            activity.findViewById(R.id.pwd_pwd_et),
            activity.findViewById(R.id.pwd_login_tv)
        )
        bindPhoneMatchFocus(
            activity.findViewById(R.id.code_get_code_et),
            activity.findViewById<OnlyPhoneNumberEditText>(R.id.code_phone_et),
            activity.findViewById(R.id.code_phone_match),
            activity.findViewById(R.id.code_phone_line)
        )
        bindPhoneMatchFocus(
            activity.findViewById(R.id.pwd_pwd_et),
            activity.findViewById<OnlyPhoneNumberEditText>(R.id.pwd_phone_et),
            activity.findViewById(R.id.pwd_phone_match),
            activity.findViewById(R.id.pwd_phone_line)
        )
        activity.findViewById<EditText>(R.id.pwd_pwd_et).disableCopyAndPast()

        // Prefills both forms so switching modes keeps the same number, and puts the cursor at the
        // end of the text.
        val phone = PreferencesUtils2.getDefaultSp(activity).getString(preLoginPhoneKey)
        if (CheckUtils.isAvailable(phone)) {
            activity.findViewById<OnlyPhoneNumberEditText>(R.id.code_phone_et).setText(phone)
            activity.findViewById<OnlyPhoneNumberEditText>(R.id.code_phone_et)
                .setSelection(activity.findViewById<OnlyPhoneNumberEditText>(R.id.code_phone_et).length())
            activity.findViewById<OnlyPhoneNumberEditText>(R.id.pwd_phone_et).setText(phone)
            activity.findViewById<OnlyPhoneNumberEditText>(R.id.pwd_phone_et)
                .setSelection(activity.findViewById<OnlyPhoneNumberEditText>(R.id.pwd_phone_et).length())
        }

        // Strips every space from the password; the setText inside fires this watcher again, but
        // the second pass finds no space and stops, so it does not loop.
        activity.findViewById<EditText>(R.id.pwd_pwd_et).textWatch {
            onAfterTextChanged {
                val content = activity.findViewById<EditText>(R.id.pwd_pwd_et).getInputText()
                if (content.contains(" ")) {
                    val newContent = content.replace(" ".toRegex(), "")
                    activity.findViewById<EditText>(R.id.pwd_pwd_et).setText(newContent)
                    activity.findViewById<EditText>(R.id.pwd_pwd_et).setSelection(activity.findViewById<EditText>(R.id.pwd_pwd_et).getInputText().length)
                }
            }
        }
        // The agreement dialog runs first; accepting it posts "agreementAccept", which calls
        // showWxLoginIfAgreed again, so the WeChat button can appear without a restart.
        AgreementDialogUtil.checkAndShowAgreementDialog(decorated as BusinessActivity)
        showWxLoginIfAgreed()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
        // Both steps are needed: an unregistered RxBus subscriber would keep receiving events
        // after destroy.
        countdownUtil.release()
    }

    /**
     * Only recolors the underline and never touches the match icon; losing focus always returns to
     * the neutral color, whatever was typed.
     */
    private fun bindPhoneLineFocus(phoneEt: EditText, lineView: View) {
        phoneEt.setOnFocusChangeListener { v, hasFocus ->
            if (activity == null) {
                return@setOnFocusChangeListener
            }
            if (hasFocus) {
                val content = phoneEt.text?.toString() ?: ""
                // "13800000000" gets the theme color, "23800000000" the error color, a
                // 12-character entry the error color, and "138" the neutral color.
                if (content.length == 11) {
                    if (content[0].toString() == "1") {
                        lineView.setBackgroundColor(themeColor)
                    } else {
                        lineView.setBackgroundColor(errorLineColor)
                    }
                } else if (content.length > 11) {
                    lineView.setBackgroundColor(errorLineColor)
                } else {
                    lineView.setBackgroundColor(defaultLineColor)
                }
            } else {
                lineView.setBackgroundColor(defaultLineColor)
            }
        }
    }

    /**
     * Runs the same 11-character, leading-"1" check on every edit, and also shows the match icon
     * only when it passes.
     */
    private fun watchPhoneInput(phoneEt: EditText, matchIcon: View, lineView: View) {
        phoneEt.textWatch {
            onAfterTextChanged {
                if (activity == null) {
                    return@onAfterTextChanged
                }
                val content = phoneEt.text?.toString() ?: ""
                if (content.length == 11) {
                    if (content[0].toString() == "1") {
                        lineView.setBackgroundColor(themeColor)
                        matchIcon.show()
                    } else {
                        lineView.setBackgroundColor(errorLineColor)
                        matchIcon.hide()
                    }
                } else if (content.length > 11) {
                    lineView.setBackgroundColor(errorLineColor)
                    matchIcon.hide()
                } else {
                    lineView.setBackgroundColor(defaultLineColor)
                    matchIcon.hide()
                }
            }
        }
    }

    /**
     * Shared by both forms: the button is enabled only while the phone passes isValidPhone and the
     * second field (code or password) is not empty, rechecked after an edit to either field.
     */
    private fun watchLoginInputs(phoneEt: EditText, secondEt: EditText, loginTv: TextView) {
        val onTextChanged = {
            if (activity != null) {
                val content = phoneEt.text?.toString() ?: ""
                val input2 = secondEt.text?.toString() ?: ""
                loginTv.isEnabled = isValidPhone(content) && input2.isNotEmpty()
            }
        }
        phoneEt.textWatch {
            onAfterTextChanged {
                onTextChanged()
            }
        }
        secondEt.textWatch {
            onAfterTextChanged {
                onTextChanged()
            }
        }
    }

    /**
     * Listens on the code or password field, not the phone field, so the phone is judged again as
     * the user moves past it.
     */
    private fun bindPhoneMatchFocus(focusEt: EditText, phoneEt: EditText, matchIcon: View, lineView: View) {
        focusEt.setOnFocusChangeListener { v, hasFocus ->
            if (activity == null) {
                return@setOnFocusChangeListener
            }
            val content = phoneEt.text?.toString() ?: ""
            // While the second field has focus, a phone of any length other than 11 counts as an
            // error (for example "138" gives the error color), unlike the unfocused branch, where
            // a short phone stays neutral.
            if (hasFocus) {
                if (content.length == 11) {
                    if (content[0].toString() == "1") {
                        // A valid phone shows the icon but keeps the neutral underline while focus
                        // sits in the other field; the theme color returns only when that field
                        // loses focus.
                        lineView.setBackgroundColor(defaultLineColor)
                        matchIcon.show()
                    } else {
                        lineView.setBackgroundColor(errorLineColor)
                        matchIcon.hide()
                    }
                } else {
                    lineView.setBackgroundColor(errorLineColor)
                    matchIcon.hide()
                }
            } else if (content.length == 11) {
                if (content[0].toString() == "1") {
                    lineView.setBackgroundColor(themeColor)
                    matchIcon.show()
                } else {
                    lineView.setBackgroundColor(errorLineColor)
                    matchIcon.hide()
                }
            } else if (content.length > 11) {
                lineView.setBackgroundColor(errorLineColor)
                matchIcon.hide()
            } else {
                lineView.setBackgroundColor(defaultLineColor)
                matchIcon.hide()
            }
        }
    }

    /**
     * Length is checked first, so indexing phone[0] cannot fail on an empty string; "" and "1380"
     * both return false.
     */
    private fun isValidPhone(phone: String): Boolean {
        return if (phone.length == 11) {
            phone[0].toString() == "1"
        } else {
            false
        }
    }

    /**
     * 用户已同意协议时，延迟显示微信登录按钮
     */
    private fun showWxLoginIfAgreed() {
        // Reads the "accept_agreement" flag, defaulting to false, so without an accepted agreement
        // nothing is scheduled.
        if (PreferencesUtils2.getDefaultSp(decorated).getBoolean("accept_agreement", false)) {
            // Runs on the main looper 500 ms later, and shows the tips and button only when
            // WXHelper reports WeChat installed.
            Handler(Looper.getMainLooper()).postDelayed({
                if (WXHelper.isWXAppInstalled()) {
                    activity.findViewById<LinearLayout>(R.id.wx_tips_container).visibility = View.VISIBLE
                    activity.findViewById<ImageView>(R.id.wx_login_btn).visibility = View.VISIBLE
                }
            }, 500)
        }
    }

    /**
     * The posted string is unused; the event only triggers a fresh agreement check.
     */
    @Subscribe(tags = [Tag("agreementAccept")])
    fun onAgreementAccept(ignore: String?) {
        showWxLoginIfAgreed()
    }

    /**
     * Both events close the login screen once another flow has completed the account setup.
     */
    @Subscribe(tags = [Tag("bind_phone_success")])
    fun onBindPhoneSuccess(ignore: String) {
        activity?.finish()
    }

    @Subscribe(tags = [Tag("register_success")])
    fun onRegisterSuccess(ignore: String) {
        activity?.finish()
    }

    @OnClick(R.id.pwd_login_tv)
    fun pwdLogin() {
        // The agreement checkbox gates every login path; the soft keyboard is hidden so the toast
        // is not covered.
        if (!activity.findViewById<CheckBox>(R.id.cbAgree).isChecked) {
            ToastUtils.showLong("请同意并勾选“快问用户协议”")
            SoftInputUtils.hideSoftInput()
            return
        }
        showLoading("登录中...")
        // The phone read here is the same value later saved under preLoginPhoneKey.
        val phone = SafeValueUtils.getString(activity.findViewById<OnlyPhoneNumberEditText>(R.id.pwd_phone_et))
        val pwd = SafeValueUtils.getString(activity.findViewById<EditText>(R.id.pwd_pwd_et))
        DoctorHttp.api().login(phone, pwd)
            .compose(netTransformer())
            .subscribe(simpleNetAction<Login> {
                onSuccess { login ->
                    if (activity != null) {
                        // The phone is saved before LoginUtil runs, so the next visit is prefilled
                        // even if that call moves to another screen.
                        PreferencesUtils2.getDefaultSp(activity).putString(preLoginPhoneKey, phone)
                        LoginUtil.onLoginSuccess(activity as BusinessActivity, login)
                    }
                }
                // hideLoading is in onFinish rather than onSuccess so the loading indicator also
                // clears when the request fails.
                onFinish {
                    hideLoading()
                }
            })
    }

    /**
     * Same flow as pwdLogin but sends the phone and SMS code to codeLogin.
     */
    @OnClick(R.id.code_login_tv)
    fun codeLogin() {
        if (!activity.findViewById<CheckBox>(R.id.cbAgree).isChecked) {
            ToastUtils.showLong("请同意并勾选“快问用户协议”")
            SoftInputUtils.hideSoftInput()
            return
        }
        showLoading("登录中...")
        val phone = activity.findViewById<OnlyPhoneNumberEditText>(R.id.code_phone_et).getInputText()
        val code = activity.findViewById<EditText>(R.id.code_get_code_et).getInputText()
        DoctorHttp.api().codeLogin(phone, code)
            .compose(netTransformer())
            .subscribe(simpleNetAction<Login> {
                onSuccess { login ->
                    if (activity != null) {
                        PreferencesUtils2.getDefaultSp(activity).putString(preLoginPhoneKey, phone)
                        LoginUtil.onLoginSuccess(activity as BusinessActivity, login)
                    }
                }
                onFinish {
                    hideLoading()
                }
            })
    }

    @OnClick(R.id.forget_pwd_tv)
    fun forgetPwd() {
        if (activity == null) return
        val bundle = Bundle()
        val pnoneInput = activity.findViewById<OnlyPhoneNumberEditText>(R.id.pwd_phone_et).getInputText()
        // The phone is passed on only when it passes isValidPhone; otherwise the forget_pwd screen
        // opens with an empty bundle.
        if (isValidPhone(pnoneInput)) {
            bundle.putString("phone", pnoneInput)
        }
        activity.gotoActivity("forget_pwd", bundle)
    }

    @OnClick(R.id.toYs)
    fun toYs() {
        SimpleWebViewDecorator.openYs(decorated as Context)
    }

    @OnClick(R.id.toProtocol)
    fun toProtocol() {
        SimpleWebViewDecorator.openServiceAgreement(decorated as Context)
    }

    /**
     * Shows the code form, hides the password form and forgot link, and restyles the titles so the
     * active one is larger (24f versus 18f) and darker.
     */
    @OnClick(R.id.change_code_tv)
    fun changeCodeLogin() {
        if (!isCodeLoginMode) {
            activity.findViewById<LinearLayout>(R.id.pwd_login_ll).gone()
            activity.findViewById<TextView>(R.id.forget_pwd_tv).gone()
            activity.findViewById<LinearLayout>(R.id.code_login_ll).show()
            activity.findViewById<TextView>(R.id.code_login_tv).show()
            activity.findViewById<TextView>(R.id.pwd_login_tv).hide()

            activity.findViewById<TextView>(R.id.title_login_code).setTextColor(Color.parseColor("#1A1A1A"))
            activity.findViewById<TextView>(R.id.title_login_pwd).setTextColor(Color.parseColor("#666666"))
            activity.findViewById<TextView>(R.id.title_login_code).textSize = 24f
            activity.findViewById<TextView>(R.id.title_login_pwd).textSize = 18f
            isCodeLoginMode = true
        }
    }

    /**
     * Mirror of changeCodeLogin; the forgot-password link is shown only in password mode.
     */
    @OnClick(R.id.change_pwd_tv)
    fun changePwdLogin() {
        if (isCodeLoginMode) {
            activity.findViewById<LinearLayout>(R.id.code_login_ll).gone()
            activity.findViewById<TextView>(R.id.forget_pwd_tv).show()
            activity.findViewById<LinearLayout>(R.id.pwd_login_ll).show()
            activity.findViewById<TextView>(R.id.pwd_login_tv).show()
            activity.findViewById<TextView>(R.id.code_login_tv).hide()

            activity.findViewById<TextView>(R.id.title_login_pwd).setTextColor(Color.parseColor("#1A1A1A"))
            activity.findViewById<TextView>(R.id.title_login_code).setTextColor(Color.parseColor("#666666"))
            activity.findViewById<TextView>(R.id.title_login_pwd).textSize = 24f
            activity.findViewById<TextView>(R.id.title_login_code).textSize = 18f
            isCodeLoginMode = false
        }
    }

    /**
     * The icon's selected state records whether the password is shown: unselected means it is
     * masked now, so it gets unmasked, then the state flips.
     */
    @OnClick(R.id.pwd_pwd_mystery)
    fun changePwdMystery() {
        if (activity == null) return
        if (!activity.findViewById<ImageView>(R.id.pwd_pwd_mystery).isSelected) {
            activity.findViewById<EditText>(R.id.pwd_pwd_et).transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            activity.findViewById<EditText>(R.id.pwd_pwd_et).transformationMethod = PasswordTransformationMethod.getInstance()
        }
        activity.findViewById<EditText>(R.id.pwd_pwd_et).postInvalidate()
        activity.findViewById<ImageView>(R.id.pwd_pwd_mystery).isSelected = !activity.findViewById<ImageView>(R.id.pwd_pwd_mystery).isSelected
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text.
        activity.findViewById<EditText>(R.id.pwd_pwd_et).setSelection(activity.findViewById<EditText>(R.id.pwd_pwd_et).length())
    }

    @OnClick(R.id.get_code_tv)
    fun getVerifyCode() {
        // LoginUtil.tipPhoneError acts as the gate here; the dialog opens only when it returns
        // true, and the send result comes back through onVerifyCodeResponse.
        if (LoginUtil.tipPhoneError(activity.findViewById<OnlyPhoneNumberEditText>(R.id.code_phone_et).getInputText())) {
            val phoneNumber = activity.findViewById<OnlyPhoneNumberEditText>(R.id.code_phone_et).getInputText()
            val dialog = CodeVerifyDialog(activity, this, phoneNumber, "Login")
            dialog.setLoginCallBack { response ->
                onVerifyCodeResponse(response)
            }
            XPopup.Builder(activity).asCustom(dialog).show()
        }
    }

    @OnClick(R.id.zc_doctor)
    fun registerDoctor() {
        if (activity == null) return
        gotoActivity("register_doctor")
    }

    /**
     * Only starts the WeChat authorization; the result arrives later as the wx_auth_success or
     * wx_auth_fail event.
     */
    @OnClick(R.id.wx_login_btn)
    fun loginByWX() {
        if (!activity.findViewById<CheckBox>(R.id.cbAgree).isChecked) {
            ToastUtils.show("请同意并勾选“快问用户协议”")
            return
        }
        ToastUtils.showLong("正在打开微信...")
        WXHelper.auth()
    }

    /**
     * Flow: loginByWX, then this event, then handleWeixinAuth, then decorators.weixinLogin, then
     * weixinLogin below.
     */
    @Subscribe(tags = [Tag("wx_auth_success")])
    fun onWxAuthSuccess(weixinAuthResp: WeixinAuthResp) {
        handleWeixinAuth(weixinAuthResp)
    }

    @Subscribe(tags = [Tag("wx_auth_fail")])
    fun onWxAuthFail(msg: String?) {
        ToastUtils.show(msg)
    }

    /**
     * The value arriving as openId is the auth code passed on by handleWeixinAuth; it is sent to
     * wxLogin as is.
     */
    override fun weixinLogin(openId: String?) {
        if (!activity.findViewById<CheckBox>(R.id.cbAgree).isChecked) {
            ToastUtils.showLong("请同意并勾选“快问用户协议”")
            SoftInputUtils.hideSoftInput()
            return
        }
        showLoading("登录中...")
        DoctorHttp.api().wxLogin(openId)
            .compose(netTransformer())
            .subscribe(simpleNetAction<Login> {
                onSuccess { login ->
                    if (login.user == null || login.token == null) {
                        val bundle = Bundle()
                        bundle.putString("OPEN_ID", openId)
                        activity.gotoActivity("bind/phone", bundle)
                    } else {
                        LoginUtil.onLoginSuccess(activity as BusinessActivity, login)
                    }
                }
                onFinish {
                    hideLoading()
                }
            })
    }

    /**
     * Dispatches through decorators rather than calling weixinLogin directly, so the call reaches
     * the decorators the base class holds.
     */
    private fun handleWeixinAuth(resp: WeixinAuthResp) {
        hideLoading()
        decorators.weixinLogin(resp.code)
    }

    /**
     * A null response means no result came back at all, so only a generic failure toast is shown.
     */
    private fun onVerifyCodeResponse(response: JsonDataResponse<Any>?) {
        if (response == null) {
            toast("获取验证码失败")
            return
        }
        if (!response.isSuccess) {
            toast(response.erroMsg)
            // A failure for a phone that is not registered sends the user to register_doctor with
            // the typed phone prefilled.
            if (!response.isRegister) {
                val bundle = Bundle()
                bundle.putString("phone", activity.findViewById<OnlyPhoneNumberEditText>(R.id.code_phone_et).getInputText())
                activity.gotoActivity("register_doctor", bundle)
            }
            return
        }
        toast("验证码发送成功")
        // The countdown starts at 60 and the label is set to "60s" right away, because
        // onTimeChange writes it only from the first tick on; at 0 the get-code text returns.
        countdownUtil.start(60)
        activity.findViewById<TextView>(R.id.code_second_tv).text = "60s"
        activity.findViewById<TextView>(R.id.code_get_code_tv).gone()
        activity.findViewById<TextView>(R.id.code_second_tv).show()
    }
}
