/*
 * Drives a password-reset screen where the user confirms a phone number, requests a verification
 * code and submits a new password. Text watchers and focus listeners re-read the phone field and
 * recolor its underline, and the code and password watchers recompute whether the commit button is
 * enabled. getCheckCode sends the code request and, on success, starts a lazily created countdown
 * that hides the resend button until it reaches zero. commit runs check() first, then the reset
 * request, and afterwards either logs the user out or closes the screen.
 */
package com.kw13.app.decorators.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.OnClick
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.extensions.getInputText
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.textWatch
import com.kw13.app.extensions.toast
import com.kw13.app.global.KwDataEvent
import com.kw13.app.util.CountdownUtil
import com.kw13.app.view.OnlyPhoneNumberEditText

/**
 * find pwd
 */
class FindPwdDecorator : TitleDecorator() {
    /**
     * Underline color for a phone number that passes the 11-digit, leading-1 test.
     */
    @JvmField
    val themeColor: Int = ContextCompat.getColor(DoctorApp.getInstance(), R.color.theme)
    /**
     * Fixed ARGB ints: defaultLineColor marks an unfinished number and errorLineColor an invalid
     * one.
     */
    @JvmField
    val defaultLineColor = -0x110d0f
    @JvmField
    val errorLineColor = -0x10acad
    /**
     * Built on first access, which in this file is the first successful code request, so the
     * callback below is wired before any tick arrives.
     */
    val countdownUtil = lazy {
        val util = CountdownUtil(activity)
        // Each tick writes the remaining seconds into the countdown label.
        util.onTimeChange = { time ->
            if (activity != null) {
                //显示倒计时间
                activity.findViewById<TextView>(R.id.code_count_down_tv).text = time.toString() + "s"
                //恢复显示点击可以发送验证码
                if (time == 0) {
                    // At zero the resend button returns and the countdown label is hidden again.
                    activity.findViewById<TextView>(R.id.get_check_code_tv).show()
                    activity.findViewById<TextView>(R.id.code_count_down_tv).gone()
                }
            }
        }
        util
    }

    override fun getTitle() = "修改密码"

    /**
     * Every lookup goes through activity.findViewById, so all of this runs after the layout from
     * getLayoutId is attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button state depends on the phone, code and password, but only the code and password
        // fields trigger a recheck.
        activity.findViewById<EditText>(R.id.check_code_et).textWatch {
            onAfterTextChanged {
                updateCommitButton(this@FindPwdDecorator)
            }
        }
        activity.findViewById<EditText>(R.id.pwd_et).textWatch {
            onAfterTextChanged {
                updateCommitButton(this@FindPwdDecorator)
            }
        }
        activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).textWatch {
            onAfterTextChanged {
                if (activity != null) {
                    val phone = activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).text?.toString()
                            ?: ""
                    // For example, "13800000000" gives the theme color, "23800000000" or any
                    // 12-digit input gives the error color, and "138" gives the default color.
                    if (phone.length == 11) {
                        if (phone[0].toString() == "1") {
                            activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(themeColor)
                        } else {
                            activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(errorLineColor)
                        }
                    } else if (phone.length > 11) {
                        activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(errorLineColor)
                    } else {
                        activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(defaultLineColor)
                    }
                }
            }
        }
        // The phone underline also changes when focus moves between the code and password fields.
        bindFocusListener(activity.findViewById(R.id.check_code_et))
        bindFocusListener(activity.findViewById(R.id.pwd_et))
        activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).setText(DoctorApp.getDoctor()?.phone)
        activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(defaultLineColor)
        // A second watcher on the same field. It strips spaces and puts the cursor at the end.
        activity.findViewById<EditText>(R.id.pwd_et).textWatch {
            onAfterTextChanged {
                val pwd = getInputText(activity.findViewById(R.id.pwd_et))
                // Calling setText inside the watcher fires it again, but the second pass finds no
                // space and stops.
                if (pwd.contains(" ")) {
                    val pwdWithoutSpace = pwd.replace(" ".toRegex(), "")
                    activity.findViewById<EditText>(R.id.pwd_et).setText(pwdWithoutSpace)
                    //设置新的光标所在位置
                    activity.findViewById<EditText>(R.id.pwd_et).setSelection(getInputText(activity.findViewById(R.id.pwd_et)).length)
                }
            }
        }
    }

    /**
     * 绑定焦点监听事件，主要是处理输入框的下划线变色
     */
    private fun bindFocusListener(text: EditText) {
        // Reads the phone field when either bound field gains or loses focus.
        text.setOnFocusChangeListener { v, hasFocus ->
            if (activity != null) {
                val phone = activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).text?.toString()
                        ?: ""
                // On focus gain, a short number is shown as an error. A valid number keeps the
                // neutral color instead of the theme color.
                if (hasFocus) {
                    if (phone.length == 11) {
                        if (phone[0].toString() == "1") {
                            activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(defaultLineColor)
                        } else {
                            activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(errorLineColor)
                        }
                    } else {
                        activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(errorLineColor)
                    }
                } else {
                    // On focus loss, the coloring matches the phone text watcher.
                    if (phone.length == 11) {
                        if (phone[0].toString() == "1") {
                            activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(themeColor)
                        } else {
                            activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(errorLineColor)
                        }
                    } else if (phone.length > 11) {
                        activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(errorLineColor)
                    } else {
                        activity.findViewById<View>(R.id.phone_line_v).setBackgroundColor(defaultLineColor)
                    }
                }
            }
        }
    }

    /**
     * 提交按钮显示状态监听
     */
    private fun updateCommitButton(decorator: FindPwdDecorator) {
        // Takes the decorator as a parameter, and every field and view is read through it.
        if (decorator.activity != null) {
            val isPhoneValid = decorator.isPhoneValid
            val code = decorator.activity.findViewById<EditText>(R.id.check_code_et).text?.toString()
                    ?: ""
            val pwd = decorator.activity.findViewById<EditText>(R.id.pwd_et).text?.toString()
                    ?: ""
            // For example, a valid phone, code "1234" and a non-empty password enable the button.
            // The 6 to 12 length rule is checked only in check().
            decorator.activity.findViewById<TextView>(R.id.commit_tv).isEnabled = isPhoneValid && code.isNotEmpty() && pwd.isNotEmpty()
        }
    }

    /**
     * 如果手机号码有效，返回true，否则返回false,主要是看第首位是否为1和长度是否为11
     */
    private val isPhoneValid: Boolean
        get() {
            // Returns false when there is no activity, so nothing is treated as valid without a
            // screen.
            if (activity != null) {
                val phone = activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et).text?.toString()
                        ?: ""
                if (phone.length == 11) {
                    return phone[0].toString() == "1"
                }
            }
            return false
        }

    /**
     * Checks run in order and only the first failure is shown as a toast.
     */
    private fun check(): Boolean {
        val mobile = getInputText(activity.findViewById(R.id.phone_et))
        val code = getInputText(activity.findViewById(R.id.check_code_et))
        val pwd = getInputText(activity.findViewById(R.id.pwd_et))
        if (!CheckUtils.isAvailable(mobile)) {
            toast("请输入手机号码")
            return false
        }
        if (!isPhoneValid) {
            toast("请输入正确的手机号码")
            return false
        }
        if (!CheckUtils.isAvailable(code)) {
            toast("请输入验证码")
            return false
        }
        // The allowed length is 6 to 12 inclusive, so 5 characters fail and 12 pass.
        if (pwd.length < 6 || pwd.length > 12) {
            toast("请输入6-12位新密码")
            return false
        }
        return true
    }

    @OnClick(R.id.commit_tv)
    fun commit() {
        // Values are read again after validation, so the request sends exactly what check()
        // accepted.
        if (!check()) return
        showLoading()
        val mobile = getInputText(activity.findViewById(R.id.phone_et))
        val code = getInputText(activity.findViewById(R.id.check_code_et))
        val pwd = getInputText(activity.findViewById(R.id.pwd_et))
        // Loading is shown here and again through doOnSubscribe when the request is subscribed.
        DoctorHttp.api().resetPwd(mobile, code, pwd)
                .compose(netTransformer<Any>())
                .doOnSubscribe { beginLoading(this) }
                .subscribe(simpleNetAction {
                    // The result depends on the cached user. A doctor is logged out, while any
                    // other user, or no user, only has the screen closed.
                    onSuccess {
                        hideLoading()
                        val user = DoctorApp.getDoctor()
                        if (user != null) {
                            if (user.isDoctor) {
                                toast("密码修改成功，请重新登陆")
                                logoutUser()
                            } else {
                                toast("密码修改成功")
                                decorated?.finish()
                            }
                        } else {
                            toast("密码修改成功，请重新登陆")
                            decorated?.finish()
                        }
                    }
                    // On failure the form stays as it is so the user can retry.
                    onError {
                        hideLoading()
                    }
                })
    }

    /**
     * 获取验证码的点击事件
     */
    @OnClick(R.id.get_check_code_tv)
    fun getCheckCode() {
        // If the phone fails the leading-1, 11-digit test, the tap does nothing and shows no
        // message.
        if (this.isPhoneValid) {
            showLoading()
            DoctorHttp.api().getForgetPwdCode(getInputText(activity.findViewById<OnlyPhoneNumberEditText>(R.id.phone_et)))
                    .compose(netTransformer<Any>())
                    .subscribe(simpleNetAction {
                        onSuccess {
                            if (activity != null) {
                                toast("验证码发送成功")
                                // The countdown starts at 60, and the label is set to match right
                                // away rather than waiting for the first tick.
                                countdownUtil.value.start(60)
                                activity.findViewById<TextView>(R.id.code_count_down_tv).text = "60s"
                                activity.findViewById<TextView>(R.id.get_check_code_tv).gone()
                                activity.findViewById<TextView>(R.id.code_count_down_tv).show()
                            }
                        }
                        // Runs after either outcome, so the loading indicator is always cleared.
                        onFinish {
                            hideLoading()
                        }
                    })
        }
    }

    /**
     * In this file it is called only from commit after the user was checked non-null. It clears
     * the cached template-edit entry before the app logout.
     */
    fun logoutUser() {
        PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).removeKey("TEMPLATE_EDIT_SP")
        // The logout event fires only for doctor accounts, and app logout runs in every case.
        if (DoctorApp.getDoctor().isDoctor) {
            KwDataEvent.onEventLogout()
        }
        DoctorApp.getInstance().logout()
    }

    companion object {
        /**
         * Static helper used by commit's doOnSubscribe to show loading on the given decorator.
         */
        private fun beginLoading(decorator: FindPwdDecorator) {
            decorator.showLoading()
        }
    }

    /**
     * Supplies the layout that holds every view ID used above.
     */
    override fun getLayoutId() = R.layout.activity_forget_pwd
}
