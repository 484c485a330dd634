/*
 * Runs the change-password screen, which has two flows picked by an optional password passed in
 * the launch bundle. When that password is present (the forced flow opened through start),
 * initData fills in and locks the phone and old-password fields, hides the forgot-password link
 * and shows the tips. Every edit to any of the three password fields strips spaces and re-checks
 * whether commit is allowed. Commit sends the old password and both new entries through changePwd,
 * with loading shown for the length of the subscription. On success, a voluntary change logs out,
 * while a forced change opens the main screen and finishes this one.
 */
package com.kw13.app.decorators.login

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import com.zenlenix.utils.PreferencesUtils2
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.base.BaseBindingDecorator
import com.kw13.app.bean.PasswordData
import com.kw13.app.databinding.ActivityChangePwdBinding
import com.kw13.app.extensions.getInputText
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.textWatch
import com.kw13.app.extensions.toast
import com.kw13.app.extensions.visible
import com.kw13.lib.SingleTaskActivity
import com.kw13.lib.decorator.utils.IntentUtils

class ChangePwdDecorator : BaseBindingDecorator<ActivityChangePwdBinding>() {
    /**
     * Password from the launch bundle; when it is non-blank, both the locked form in initData and
     * the success branch in changePwd2 follow the forced flow.
     */
    private var password: String? = null

    override fun initView(contentView: View, savedInstanceState: Bundle?) {
        decorators.setTitle("修改密码")
    }

    override fun initData(savedInstanceState: Bundle?) {
        val argument = bundleArgs
        password = argument?.getString(INTENT_KEY_PASSWORD)

        binding.phoneEt.setText(DoctorApp.getDoctor().phone)
        if (!password.isNullOrBlank()) {             // 强制修改密码
            binding.phoneEt.isEnabled = false
            binding.pwdEtOld.setText(password)
            binding.pwdEtOld.isEnabled = false
            binding.forgetPwdTv.gone()
            binding.tvTips.visible()
        }
    }

    override fun initListener() {
        val binding = binding
        // Each watcher calls removeSpaces, which also recomputes the commit button's state, so the
        // button follows all three fields whichever one changes.
        binding.pwdEtOld.textWatch { onAfterTextChanged { removeSpaces(binding.pwdEtOld) } }
        binding.pwdEtFirst.textWatch { onAfterTextChanged { removeSpaces(binding.pwdEtFirst) } }
        binding.pwdEtSecond.textWatch { onAfterTextChanged { removeSpaces(binding.pwdEtSecond) } }
        binding.commitTv.setOnClickListener { v -> onCommitClick(v) }
        binding.forgetPwdTv.setOnClickListener { v -> onForgetPwdClick(binding, v) }
    }

    private fun onCommitClick(v: View) {
        changePwd2()
    }

    private fun onForgetPwdClick(binding: ActivityChangePwdBinding, v: View) {
        // Passes the phone field's current text under the key "phone" to the "forget_pwd" route;
        // nothing happens when the activity is null.
        activity?.let {
            val bundle = Bundle()
            bundle.putString("phone", binding.phoneEt.getInputText())
            it.gotoActivity("forget_pwd", bundle)
        }
    }

    fun logout2() {
        // Drops the cached "TEMPLATE_EDIT_SP" entry before the app-level logout.
        PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).removeKey("TEMPLATE_EDIT_SP")
        DoctorApp.getInstance().logout()
    }

    private fun removeSpaces(text: EditText) {
        val inputText = text.getInputText()
        if (inputText.contains(" ")) {
            // setText fires this watcher again, but the second pass finds no spaces and stops, for
            // example "ab c" becomes "abc" once.
            text.setText(inputText.replace(" ".toRegex(), ""))
            // Puts the cursor at the end of the cleaned text, position 3 for "abc", because
            // setText would otherwise leave it elsewhere.
            text.setSelection(text.getInputText().length)
        }
        // Runs after every edit, including edits that contain no spaces.
        binding.commitTv.isEnabled = isPasswordValid()
    }

    private fun isPasswordValid(): Boolean {
        val oldPassword = binding.pwdEtOld.getInputText()
        val firstPassword = binding.pwdEtFirst.getInputText()
        val secondPassword = binding.pwdEtSecond.getInputText()

        // Checks only the length of each field, inclusive from 6 to 12, so 6 and 12 characters
        // pass while 5 or 13 in any field disables commit.
        return (oldPassword.length in 6..12 && firstPassword.length in 6..12 && secondPassword.length in 6..12)
    }

    private fun changePwd2() {
        val original = binding.pwdEtOld.getInputText()
        val newPassword = binding.pwdEtFirst.getInputText()
        val newPassword2 = binding.pwdEtSecond.getInputText()
        // Order is old password, new password, then the repeated new password.
        val data = PasswordData(original, newPassword, newPassword2)
        // Loading is shown on subscribe and hidden on unsubscribe through the two no-argument
        // wrappers below.
        DoctorHttp.api().changePwd(data)
            .compose(netTransformer<Void>())
            .doOnSubscribe(this::showLoadingFor)
            .doOnUnsubscribe(this::hideLoadingFor)
            .subscribe(
                simpleNetAction<Void?> {
                    onSuccess {
                        toast("密码修改成功")
                        // A blank password means the user chose to change it, so the session is
                        // ended through logout2, and a forced change instead goes to "main" as a
                        // single task and closes this screen.
                        if (password.isNullOrBlank()) {
                            logout2()
                        } else {
                            IntentUtils.gotoActivity(activity, "main", SingleTaskActivity::class.java)
                            decorated.finish()
                        }
                    }
                }
            )
    }

    private fun showLoadingFor() {
        showLoading()
    }

    private fun hideLoadingFor() {
        hideLoading()
    }

    companion object {
        private const val INTENT_KEY_PASSWORD = "PASSWORD"

        /**
         * Opens the forced flow, and the bundle key here is the same one initData reads back.
         */
        fun start(context: Context, initialPassword: String) {
            val bundle = bundleOf(INTENT_KEY_PASSWORD to initialPassword)
            IntentUtils.gotoActivity(context, "change_pwd", bundle)
        }
    }
}
