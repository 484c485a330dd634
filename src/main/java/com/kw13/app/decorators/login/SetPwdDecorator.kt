/*
 * Drives a set-password screen: it fills the phone field from the current doctor, watches both
 * password fields, and sends both entries to the server when the commit button is tapped. Each
 * edit in either field goes through checkPwdInput, which removes spaces and then sets the commit
 * button's enabled state from isInputValid. changePwd3 shows a loading indicator on subscribe. On
 * success it refreshes user info before hiding the indicator and closing the activity. On any
 * failure it only hides the indicator.
 */
package com.kw13.app.decorators.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.base.BaseBindingDecorator
import com.kw13.app.bean.PasswordData
import com.kw13.app.databinding.ActivitySetPwdBinding
import com.kw13.app.extensions.getInputText
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.textWatch
import com.kw13.app.extensions.toast
import rx.functions.Action0
import rx.functions.Action1

class SetPwdDecorator : BaseBindingDecorator<ActivitySetPwdBinding>() {
    override fun initData(savedInstanceState: Bundle?) {
        binding.phoneEt.setText(DoctorApp.getDoctor().phone)
    }

    override fun initListener() {
        binding.apply {
            // Both watchers run the same check, so the button state covers both fields whichever
            // one changed.
            pwdEtFirst.textWatch {
                onAfterTextChanged {
                    checkPwdInput(pwdEtFirst)
                }
            }
            pwdEtSecond.textWatch {
                onAfterTextChanged {
                    checkPwdInput(pwdEtSecond)
                }
            }
            commitTv.setOnClickListener { changePwd3() }
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        decorators.setTitle("设置密码")
    }

    // Strips spaces from the input and refreshes the commit button state
    private fun checkPwdInput(text: EditText) {
        val rawInput = text.getInputText()
        val input = rawInput.replace(" ".toRegex(), "")
        if (input != rawInput) {
            // The stripped text is written back and the cursor is moved to the end, so typing
            // continues after the last character; for example, "ab c" becomes "abc" with the
            // cursor at 3.
            text.setText(input)
            text.setSelection(text.getInputText().length)
        }
        binding.commitTv.isEnabled = isInputValid()
    }

    // Both passwords must be 6 to 12 characters long
    private fun isInputValid(): Boolean {

        val pwdFirst = binding.pwdEtFirst.getInputText()
        val pwdSecond = binding.pwdEtSecond.getInputText()
        // Lengths 6 and 12 both pass, while 5 or 13 in either field disable the button.
        return !(pwdFirst.length < 6 || pwdFirst.length > 12 || pwdSecond.length < 6 || pwdSecond.length > 12)
    }

    private fun changePwd3() {
        val pwd1 = binding.pwdEtFirst.getInputText()
        val pwd2 = binding.pwdEtSecond.getInputText()
        // The first constructor argument is null, and the two field values are sent as they
        // currently read.
        val data = PasswordData(null, pwd1, pwd2)


        DoctorHttp.api().changePwd(data)
                .compose(netTransformer())
                .doOnSubscribe {
                    showLoading()
                }
                .subscribe(simpleNetAction {
                    onSuccess {
                        // The screen closes only after updateUserInfo succeeds; its failure
                        // callback hides loading but leaves the activity open.
                        DoctorApp.getInstance().updateUserInfo(netLifecycleObserver, Action0 {
                            toast("密码修改成功")
                            hideLoading()
                            activity.finish()
                        }, Action1 { hideLoading() })
                    }
                    onError { hideLoading() }
                })
    }

}
