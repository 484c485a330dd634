/*
 * Handles an assistant's real-name certification: the user enters a name and an ID number and
 * submits them. Two text watchers re-check the save button after every edit, so it is enabled only
 * while both fields hold non-blank text. Tapping save sends both values, with trimAll applied,
 * through DoctorHttp, and a loading indicator stays up while the request is subscribed. If the
 * response has a non-empty failMsg, an alert shows it and the screen stays open. Otherwise user
 * info is refreshed and the activity finishes with RESULT_OK.
 */
package com.kw13.app.decorators.assistant

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.base.BaseBindingDecorator
import com.kw13.app.bean.AssistantCertificationData
import com.kw13.app.databinding.ActivityAssistantCertificationBinding
import com.kw13.app.decorators.myself.CallDialog
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.trimAll
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.view.dialog.DialogFactory

class AssistantCertificationDecorator : BaseBindingDecorator<ActivityAssistantCertificationBinding>() {
    /**
     * Lazy creation defers the cast to BusinessActivity until the call button is first tapped.
     */
    private val phoneDialog by lazy {
        CallDialog(decorated, (decorated as BusinessActivity).kwLifecycleObserver)
    }

    private fun updateSaveButtonState() {
        // isBlank counts whitespace-only input as empty, so "  " in etName keeps save disabled.
        binding.tvSave.isEnabled = !binding.etName.text.toString().isBlank() && !binding.etNum.text.toString().isBlank()
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        decorators.setTitle("实名认证")
    }

    private fun save() {
        DoctorHttp.api()
                .saveAssistantRealName(binding.etName.text.toString().trimAll(), binding.etNum.text.toString().trimAll())
                .compose(netTransformer())
                .doOnSubscribe { this.showLoading() }
                .doOnUnsubscribe { this.hideLoading() }
                .subscribe(simpleNetAction {
                    // A null response skips the alert and takes the success branch.
                    onSuccess { t: AssistantCertificationData? ->
                        if (t != null && t.failMsg.isNotNullOrEmpty()) {
                            DialogFactory.alert((decorated as BusinessActivity).supportFragmentManager,
                                    "提示",
                                    t.failMsg,
                                    "知道了")
                        } else {
                            // 重置信息
                            DoctorApp.getInstance().updateUserInfo()
                            // The result is set before finish so the launching activity receives
                            // RESULT_OK.
                            activity.setResult(Activity.RESULT_OK)
                            activity.finish()
                        }
                    }
                })
    }

    override fun initListener() {
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only afterTextChanged does work here; TextWatcher requires the other two callbacks,
            // which stay empty.
            override fun afterTextChanged(s: Editable?) {
                updateSaveButtonState()
            }
        })
        binding.etNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateSaveButtonState()
            }
        })
        binding.tvCall.onClick {
            phoneDialog.show()
        }
        binding.tvSave.onClick {
            save()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }
}
