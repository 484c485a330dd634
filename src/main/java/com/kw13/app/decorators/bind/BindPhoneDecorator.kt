/*
 * Binds a phone number to an account identified by an openId from the bundle, then logs the user
 * in. onViewCreated reads the openId, attaches listeners to the phone and code fields, and sets
 * click handlers for requesting a code, submitting, and opening two web pages. Requesting a code
 * opens CodeVerifyDialog. When the dialog succeeds, a 60-second countdown replaces the get-code
 * button with a seconds label until it reaches zero. Submitting calls bindPhoneAndLogin, posts a
 * bind event and hands the response to LoginUtil.
 */
package com.kw13.app.decorators.bind

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenlenix.app.DLog
import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.login.LoginUtil
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.dialog.CodeVerifyDialog
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.hide
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.textWatch
import com.kw13.app.extensions.toast
import com.kw13.app.util.CountdownUtil
import com.kw13.app.view.OnlyPhoneNumberEditText
import com.kw13.lib.base.BusinessActivity
import com.lxj.xpopup.XPopup

class BindPhoneDecorator : TitleDecorator() {

    /**
     * Resolved once from the application context when the decorator is built, and used for the
     * underline when the phone number passes the check.
     */
    private val themeColor = ContextCompat.getColor(DoctorApp.getInstance(), R.color.theme)
    private val neutralLineColor = 0xffeef2f1.toInt()
    private val errorLineColor = 0xffef5353.toInt()

    private var openId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun getTitle(): String {
        return "绑定手机号"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its tick callback does not keep running after the screen is
        // destroyed.
        countdownUtil.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both the code request and the bind call take this openId with !!.
        openId = bundleArgs?.getString("OPEN_ID")
        if (!CheckUtils.isAvailable(openId)) {
            ToastUtils.show("微信登录失败")
            activity.finish()
        }
        // All three phone-field listeners judge the text by the same rule: exactly 11 characters,
        // and the first one is "1".
        listenPhoneFocus(activity.findViewById(R.id.code_phone_et), activity.findViewById(R.id.code_phone_line))
        listenPhoneLineColor(activity.findViewById(R.id.code_phone_et), activity.findViewById(R.id.code_phone_match), activity.findViewById(R.id.code_phone_line))
        listenPhoneAndSecondInput(activity.findViewById(R.id.code_phone_et), activity.findViewById(R.id.code_get_code_et), activity.findViewById(R.id.code_login_tv))

        activity.findViewById<TextView>(R.id.code_get_code_tv).onClick {
            val phone = activity.findViewById<OnlyPhoneNumberEditText>(R.id.code_phone_et).text.toString()
            if (isValidPhone(phone)) {
                showCodeVerifyDialog(phone, openId!!)
            } else {
                toast("请输入正确的手机号")
            }
        }

        activity.findViewById<TextView>(R.id.code_login_tv).onClick {
            // The agreement box is checked first. If it is unchecked, the user sees a toast, the
            // keyboard is hidden and no request is sent.
            if(!activity.findViewById<CheckBox>(R.id.cbAgree).isChecked){
                ToastUtils.showLong("请同意并勾选“快问用户协议”")
                SoftInputUtils.hideSoftInput()
            }else{
                val phone = activity.findViewById<OnlyPhoneNumberEditText>(R.id.code_phone_et).text.toString()
                val code = activity.findViewById<EditText>(R.id.code_get_code_et).text.toString()
                bindPhoneAndLogin2(phone, code, openId!!)
            }
        }

        activity.findViewById<TextView>(R.id.protocol_tv).onClick {
            SimpleWebViewDecorator.openServiceAgreement(decorated)
        }

        activity.findViewById<TextView>(R.id.ys_tv).onClick {
            SimpleWebViewDecorator.openYs(decorated)
        }

    }

    private fun listenPhoneFocus(phoneEt: EditText, lineView: View) {
        // Both listener parameters are ignored, so the line is recoloured on gaining and on losing
        // focus. This mirrors listenPhoneLineColor but leaves the match indicator alone.
        phoneEt.setOnFocusChangeListener { _, _ ->
            if (activity == null) {
                return@setOnFocusChangeListener
            }
            val text = phoneEt.text?.toString() ?: ""

            // For example, "13800001111" gives the theme colour and "23800001111" gives the error
            // colour. Twelve or more characters give the error colour. Anything shorter than 11,
            // including empty, stays neutral, so input still being typed is not flagged.
            if (text.length == 11) {
                if (text[0].toString() == "1") {
                    lineView.setBackgroundColor(themeColor)
                } else {
                    lineView.setBackgroundColor(errorLineColor)
                }
            } else if (text.length > 11) {
                lineView.setBackgroundColor(errorLineColor)
            } else {
                lineView.setBackgroundColor(neutralLineColor)
            }
        }
    }

    private fun listenPhoneLineColor(phoneEt: EditText, matchView: View, lineView: View) {
        phoneEt.textWatch {
            onAfterTextChanged {
                if (activity == null) {
                    return@onAfterTextChanged
                }
                val text = phoneEt.text?.toString() ?: ""

                if (text.length == 11) {
                    if (text[0].toString() == "1") {
                        lineView.setBackgroundColor(themeColor)
                        // The match indicator appears only in this valid case; every other branch
                        // hides it.
                        matchView.show()
                    } else {
                        lineView.setBackgroundColor(errorLineColor)
                        matchView.hide()
                    }
                } else if (text.length > 11) {
                    lineView.setBackgroundColor(errorLineColor)
                    matchView.hide()
                } else {
                    lineView.setBackgroundColor(neutralLineColor)
                    matchView.hide()
                }
            }
        }
    }

    private fun listenPhoneAndSecondInput(phoneEt: EditText, codeEt: EditText, loginBtn: TextView) {
        // Both watchers share this action, so editing either field re-evaluates the button. For
        // example, a valid phone with an empty code keeps the button disabled.
        val action: () -> Unit = {
            if (activity != null) {
                val phoneStr = phoneEt.text?.toString() ?: ""
                val codeStr = codeEt.text?.toString() ?: ""
                loginBtn.isEnabled = isValidPhone(phoneStr) && codeStr.isNotEmpty()
            }
        }

        phoneEt.textWatch {
            onAfterTextChanged { action() }
        }
        codeEt.textWatch {
            onAfterTextChanged { action() }
        }
    }


    /**
     * For example, "13912345678" passes, while "1391234567" (10 characters) and "03912345678"
     * fail. Only the first character is inspected; the rest are not checked for digits here.
     */
    private fun isValidPhone(phone: String): Boolean {
        // 以1开头，共11位
        return phone.length == 11 && phone[0].toString() == "1"
    }

    /**
     * Each tick writes "Ns" into the seconds label. At 0 the get-code button reappears and the
     * label is removed. The null check covers ticks that arrive after the activity is gone.
     */
    private val countdownLazy = lazy {
        CountdownUtil(activity).apply {
            onTimeChange = { seconds ->
                if (activity != null) {
                    activity.findViewById<TextView>(R.id.code_second_tv).text = "${seconds}s"
                    if (seconds == 0) {
                        activity.findViewById<TextView>(R.id.code_get_code_tv).show()
                        activity.findViewById<TextView>(R.id.code_second_tv).gone()
                    }
                }
            }
        }
    }

    private val countdownUtil by countdownLazy

    private fun showCodeVerifyDialog(phone: String, openId: String) {
        // The dialog receives this decorator, the phone, a scene string and the openId. It
        // performs the verification and sending itself.
        val dialog = CodeVerifyDialog(activity, this, phone, "WechatBinding", openId)
        dialog.seNormalCallBack {
            toast("验证码发送成功")
            // The countdown starts only after the dialog reports that the code was sent. The label
            // is set to "60s" right away so it shows the correct value before the first tick.
            countdownUtil.start(60)
            activity.findViewById<TextView>(R.id.code_second_tv).text = "60s"
            activity.findViewById<TextView>(R.id.code_get_code_tv).gone()
            activity.findViewById<TextView>(R.id.code_second_tv).show()
        }
        XPopup.Builder(activity).asCustom(dialog).show()
    }


    private fun bindPhoneAndLogin2(phone: String, code: String, openId: String) {
        showLoading()
        // The response is passed as it to LoginUtil.onLoginSuccess. The cast requires the host
        // activity to be a BusinessActivity.
        DoctorHttp.api().bindPhoneAndLogin(phone, code, openId).compose(netTransformer()).subscribe(simpleNetAction {
            onSuccess {
                if (activity == null) {
                    return@onSuccess
                }
                DLog.d("czh", "bind_phone_success")
                // The event carries an empty payload and is posted before login handling, so
                // subscribers learn of the binding first.
                RxBus.get().post("bind_phone_success", "")
                LoginUtil.onLoginSuccess(activity as BusinessActivity, it)
            }
            // Hides the loading indicator that was shown before the request.
            onFinish {
                hideLoading()
            }
        })
    }


}
