/*
 * Shows the screen after a doctor's qualification certificate is submitted. The arguments decide
 * whether the toolbar shows, with what title, and whether it keeps a navigation icon. The support
 * phone number is filled in from the app config. It then fetches the "VerifySuccess" guide task
 * and, if that task asks for a popup, marks it on the server and shows a guide dialog.
 */
package com.kw13.app.view.fragment.certificate

import android.os.Bundle
import android.view.View

import butterknife.OnClick

import com.zenlenix.network.SimpleNetAction
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.guide.GuideDialog
import com.kw13.app.decorators.myself.CallDialog
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.bean.GuideTask
import com.kw13.app.model.bean.Task
import com.kw13.lib.base.ItemFragment

import kotlinx.android.synthetic.main.fragment_cert_state_commit.*

/**
 * 医师资质认证提交成功
 */
class CertStateCommitFragment : ItemFragment() {
    override fun getContentLayoutId(): Int = R.layout.fragment_cert_state_commit


    /**
     * 联系客服
     */
    private val phoneDialog by lazy {
        // Built lazily on the first call tap, when the activity is attached.
        return@lazy CallDialog(requireActivity(), mLifecycleObserver)
    }

    @OnClick(R.id.call)
    fun call() {
        phoneDialog.show()
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Example: arguments holding only a non-empty title show that title and remove the
        // navigation icon, because a missing showIcon counts as false.
        if (arguments != null) {
            if (requireArguments().containsKey("title")) {
                val title = requireArguments().getString("title")
                if (title.isNotNullOrEmpty()) {
                    toolbar_title.text = title
                } else {
                    toolbar.gone()
                }
            } else {
                toolbar.gone()
            }

            if (requireArguments().containsKey("showIcon")) {
                val showIcon = requireArguments().getBoolean("showIcon")
                if (!showIcon) {
                    toolbar.navigationIcon = null
                }
            } else {
                toolbar.navigationIcon = null
            }
        } else {
            toolbar.gone()
        }

        // Filled asynchronously once the config loads.
        ConfigUtils.safeGetConfig(mLifecycleObserver, onConfig = {
            phone_tv.text = it.kefu_telephone
        })
        // Starts the guide task request; nothing on screen waits for it.
        showErrorView()
    }

    private  fun showErrorView() {
        DoctorHttp.api()
            .getGuideTask("VerifySuccess")
            .compose(netTransformer())
            .subscribe(object : SimpleNetAction<GuideTask>() {
                override fun onError(e: Throwable) {
                    // A failed request is only logged, and no guide dialog appears.
                    e.printStackTrace()
                }

                override fun onSuccess(data: GuideTask) {
                    // No dialog is shown when the response has no verifySuccess task.
                    data.verifySuccess?.let {
                        showGuideDialog(it)
                    }
                }

            })
    }


    /**
     * 弹出引导弹窗
     */
    private fun showGuideDialog(task: Task) {
        // The task is marked before the dialog opens, so the server call is sent even if the
        // dialog is closed at once.
        if (task.is_need_popup.not()) return
        markGuideTaskComplete()
        GuideDialog(requireActivity(), task).show()
    }

    private fun markGuideTaskComplete() {
        DoctorHttp.api()
            .markGuideTask("VerifySuccess", "Unfinished", null)
            .compose(netTransformer())
            .subscribe(object : SimpleNetAction<Any?>() {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                // The response is ignored; failures are only logged.
                override fun onSuccess(data: Any?) {

                }

            })
    }
}
