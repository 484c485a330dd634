/*
 * Runs a password-reset screen with three inputs: phone, code and new password. Each edit calls
 * refreshCommitState, which enables the commit button only when the phone is 11 characters
 * starting with "1" and the other two fields are non-empty. Requesting a code first checks the
 * phone with LoginUtil.tipPhoneError and then opens a CodeVerifyDialog; only that dialog's
 * callback calls getCheckCode, which starts a 60-second countdown. Focus and text listeners
 * recolor the phone underline and toggle the match icon. Commit sends resetPwd and, on success,
 * logs out if a session exists or else closes the activity.
 */
package com.kw13.app.decorators.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.OnClick

import com.zenlenix.utils.PreferencesUtils2
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.dialog.CodeVerifyDialog
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.inputText
import com.kw13.app.extensions.hide
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.textWatch
import com.kw13.app.extensions.toast
import com.kw13.app.util.CountdownUtil
import com.kw13.app.view.OnlyPhoneNumberEditText
import com.kw13.lib.account.AccountManager
import com.lxj.xpopup.XPopup

class ForgetPwdDecorator : TitleDecorator() {

    private val themeColor: Int =
        ContextCompat.getColor(DoctorApp.getInstance(), R.color.theme)
    /**
     * The hex literals exceed Int.MAX_VALUE, so they are Long and need toInt() to become ARGB
     * color ints.
     */
    private val grayLineColor: Int = 0xFFEEF2F1.toInt()
    private val redLineColor: Int = 0xFFEF5353.toInt()

    /**
     * Built lazily, so activity is read when getCheckCode first runs, not when the decorator is
     * constructed.
     */
    private val countdownUtil: CountdownUtil by lazy {
        CountdownUtil(activity).apply {
            onTimeChange = { time: Int ->

                if (activity != null) {
                    // Shows the remaining seconds, e.g. a tick of 42 shows "42s". At 0 the request
                    // link comes back and the timer hides, undoing what getCheckCode did.
                    activity.findViewById<TextView>(R.id.code_count_down_tv).text = "${time}s"
                    if (time == 0) {
                        activity.findViewById<TextView>(R.id.get_check_code_tv).show()
                        activity.findViewById<TextView>(R.id.code_count_down_tv).gone()
                    }
                }

            }
        }
    }

    /**
     * Called only from the code dialog's callback, so the success toast and countdown appear only
     * after that dialog reports back.
     */
    private fun getCheckCode() {
        if (activity != null) {
            toast("验证码发送成功")
            countdownUtil.start(60)
            // Fills the label right away so it never shows stale text before the first tick
            // arrives.
            activity.findViewById<TextView>(R.id.code_count_down_tv).text = "60s"
            // Hiding the link blocks another request while the countdown runs; onTimeChange shows
            // it again at zero.
            activity.findViewById<TextView>(R.id.get_check_code_tv).gone()
            activity.findViewById<TextView>(R.id.code_count_down_tv).show()
        }
    }

    @OnClick(R.id.commit_tv)
    fun commit() {
        // The loading state set here is cleared only in onFinish. The fields are read at tap time
        // and are not checked again here; the button's enabled state is the only gate.
        showLoading()
        val phone = activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).inputText
        val code = activity.findViewById<EditText>(R.id.check_code_et).inputText
        val pwd = activity.findViewById<EditText>(R.id.pwd_et).inputText
        DoctorHttp.api().resetPwd(phone, code, pwd)
            .compose(netTransformer())
            .subscribe(simpleNetAction {
                onSuccess {
                    toast("密码修改成功")
                    // A logged-in user is signed out through logout3, since the old password no
                    // longer applies; otherwise the screen just closes.
                    if (AccountManager.getInstance().isLogin) {
                        logout3()
                    } else {
                        activity.finish()
                    }
                }
                onFinish {
                    hideLoading()
                }
            })
    }

    @OnClick(R.id.get_check_code_tv)
    fun getVerifyCode() {
        val phone = activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).inputText
        //获取图形码对话框
        if (LoginUtil.tipPhoneError(phone)) {
            // "FindPassword" is passed with the phone so the dialog can tell which flow requested
            // the code.
            val codeVerifyDialog = CodeVerifyDialog(
                activity,
                this,
                activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).inputText,
                "FindPassword"
            )
            // The countdown is tied to this callback, so the timer does not start if the dialog
            // never invokes it.
            codeVerifyDialog.seNormalCallBack {
                getCheckCode()
            }
            XPopup.Builder(activity).asCustom(codeVerifyDialog).show()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_forget_pwd

    override fun getTitle(): String = "忘记密码"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //手机号输入框在所有情况都可以输入
        activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).isEnabled = true
        val phoneEt = activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et)
        // All three fields re-run refreshCommitState after every change, so the button follows the
        // current input.
        phoneEt.textWatch {
            onAfterTextChanged {
                refreshCommitState()
            }
        }
        val checkEt = activity.findViewById<EditText>(R.id.check_code_et)
        checkEt.textWatch {
            onAfterTextChanged {
                refreshCommitState()
            }
        }
        val pwdEt = activity.findViewById<EditText>(R.id.pwd_et)
        pwdEt.textWatch {
            onAfterTextChanged {
                refreshCommitState()
            }
        }
        //设置手机号输入框在获取焦点和失去焦点时的样式
        activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et)
            .setOnFocusChangeListener { v, hasFocus ->

                if (activity != null) {
                    // On focus gain, 11 characters starting with "1" give the theme color. Eleven
                    // characters with another first character, or more than 11, give red. Anything
                    // shorter gives gray. Losing focus always resets to gray.
                    if (hasFocus) {
                        val phone = activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et)
                            .text?.toString().orEmpty()
                        if (phone.length == 11) {
                            if (phone[0].toString() == "1") {
                                activity.findViewById<View>(R.id.phone_line_v)
                                    .setBackgroundColor(themeColor)
                            } else {
                                activity.findViewById<View>(R.id.phone_line_v)
                                    .setBackgroundColor(redLineColor)
                            }
                        } else if (phone.length > 11) {
                            activity.findViewById<View>(R.id.phone_line_v)
                                .setBackgroundColor(redLineColor)
                        } else {
                            activity.findViewById<View>(R.id.phone_line_v)
                                .setBackgroundColor(grayLineColor)
                        }
                    } else {
                        activity.findViewById<View>(R.id.phone_line_v)
                            .setBackgroundColor(grayLineColor)
                    }
                }
            }

        //设置手机号输入框的监听器，控制下划线颜色和匹配图标
        activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).textWatch {
            // A second watcher on the same field keeps the underline and icon in step while
            // typing. For example, "1" followed by ten digits gives the theme line and shows the
            // icon, a leading "2" turns it red, and "138" stays gray.
            onAfterTextChanged {
                if (activity != null) {
                    val phone = activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et)
                        .text?.toString().orEmpty()
                    if (phone.length == 11) {
                        if (phone[0].toString() == "1") {
                            activity.findViewById<View>(R.id.phone_line_v)
                                .setBackgroundColor(themeColor)
                            activity.findViewById<ImageView>(R.id.phone_match_iv)
                                .show()
                        } else {
                            activity.findViewById<View>(R.id.phone_line_v)
                                .setBackgroundColor(redLineColor)
                            activity.findViewById<ImageView>(R.id.phone_match_iv)
                                .hide()
                        }
                    } else if (phone.length > 11) {
                        activity.findViewById<View>(R.id.phone_line_v)
                            .setBackgroundColor(redLineColor)
                        activity.findViewById<ImageView>(R.id.phone_match_iv)
                            .hide()
                    } else {
                        activity.findViewById<View>(R.id.phone_line_v)
                            .setBackgroundColor(grayLineColor)
                        activity.findViewById<ImageView>(R.id.phone_match_iv)
                            .hide()
                    }
                }
            }
        }
        //验证码和密码输入框焦点变化时刷新手机号输入框的样式
        val checkCodeEt = activity.findViewById<EditText>(R.id.check_code_et)
        // The code and password fields also repaint the phone underline when their own focus
        // changes, using bindFocusHighlight's rules.
        bindFocusHighlight(checkCodeEt)

        val pwdEt2 = activity.findViewById<EditText>(R.id.pwd_et)
        bindFocusHighlight(pwdEt2)

        // 接受参数
        if (bundleArgs != null && bundleArgs.containsKey("phone")) {
            // A phone passed in the arguments is prefilled, and the cursor moves to its end so
            // typing continues after it.
            val currentPhone = bundleArgs.getString("phone").orEmpty()
            activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).setText(currentPhone)
            activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).setSelection(
                activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).length()
            )
        }

        val pwd2 = activity.findViewById<EditText>(R.id.pwd_et)
        // Spaces are stripped from the password as they are typed, e.g. "ab c" becomes "abc" with
        // the cursor at 3. If setText re-fires this listener, the second pass finds no space and
        // stops.
        pwd2.textWatch {
            onAfterTextChanged {
                val inputText = activity.findViewById<EditText>(R.id.pwd_et).inputText
                if (inputText.contains(" ")) {
                    val removeAccount = inputText.replace(Regex(" "), replacement = "")
                    activity.findViewById<EditText>(R.id.pwd_et).setText(removeAccount)
                    activity.findViewById<EditText>(R.id.pwd_et).setSelection(activity.findViewById<EditText>(
                        R.id.pwd_et).inputText.length)
                }
            }
        }

    }

    /**
     * When the other field gains focus, a valid phone gives a gray line with the icon shown, and
     * any other phone, including an empty one, gives red. When it loses focus, the phone is
     * colored like the phone's own text watcher: valid is theme, 11 characters with another first
     * character or more than 11 is red, shorter is gray.
     */
    private fun bindFocusHighlight(editText: EditText) {
        editText.setOnFocusChangeListener { v, hasFocus ->
            if (activity != null) {
                val phone = activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et)
                    .text?.toString().orEmpty()
                if (hasFocus) {
                    if (phone.length == 11) {
                        if (phone[0].toString() == "1") {
                            activity.findViewById<View>(R.id.phone_line_v)
                                .setBackgroundColor(grayLineColor)
                            activity.findViewById<ImageView>(R.id.phone_match_iv)
                                .show()
                        } else {
                            activity.findViewById<View>(R.id.phone_line_v)
                                .setBackgroundColor(redLineColor)
                            activity.findViewById<ImageView>(R.id.phone_match_iv)
                                .hide()
                        }
                    } else {
                        activity.findViewById<View>(R.id.phone_line_v)
                            .setBackgroundColor(redLineColor)
                        activity.findViewById<ImageView>(R.id.phone_match_iv)
                            .hide()
                    }
                } else if (phone.length == 11) {
                    if (phone[0].toString() == "1") {
                        activity.findViewById<View>(R.id.phone_line_v)
                            .setBackgroundColor(themeColor)
                        activity.findViewById<ImageView>(R.id.phone_match_iv)
                            .show()
                    } else {
                        activity.findViewById<View>(R.id.phone_line_v)
                            .setBackgroundColor(redLineColor)
                        activity.findViewById<ImageView>(R.id.phone_match_iv)
                            .hide()
                    }
                } else if (phone.length > 11) {
                    activity.findViewById<View>(R.id.phone_line_v)
                        .setBackgroundColor(redLineColor)
                    activity.findViewById<ImageView>(R.id.phone_match_iv)
                        .hide()
                } else {
                    activity.findViewById<View>(R.id.phone_line_v)
                        .setBackgroundColor(grayLineColor)
                    activity.findViewById<ImageView>(R.id.phone_match_iv)
                        .hide()
                }
            }

        }
    }

    /**
     * The cached "TEMPLATE_EDIT_SP" entry is removed before the app-level logout runs.
     */
    fun logout3() {
        PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME)
            .removeKey("TEMPLATE_EDIT_SP")
        DoctorApp.getInstance().logout()
    }

    /**
     * The button stays disabled if any part fails. For example, a valid phone with code "1234" and
     * an empty password leaves it disabled.
     */
    private fun refreshCommitState() {
        if (activity != null) {
            val verifyCode = activity.findViewById<EditText>(R.id.check_code_et)
                .text?.toString().orEmpty()
            val pwd = activity.findViewById<EditText>(R.id.pwd_et)
                .text?.toString().orEmpty()
            activity.findViewById<TextView>(R.id.commit_tv).isEnabled =
                isPhoneValid() && verifyCode.isNotEmpty() && pwd.isNotEmpty()
        }

    }

    /**
     * Returns false when there is no activity. Only the length and the first character are checked
     * here.
     */
    private fun isPhoneValid(): Boolean {
        if (activity != null) {
            val phone = activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et)
                .text?.toString().orEmpty()
            return phone.length == 11 && phone[0].toString() == "1"
        }
        return false
    }
}
