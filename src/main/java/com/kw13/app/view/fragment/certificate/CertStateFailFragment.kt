/*
 * Shows the screen for a rejected qualification certificate, with the rejection reason from the
 * current doctor. The arguments set the toolbar the same way as on the submit success screen, and
 * also say whether the screen is hosted inside another page. Resubmitting opens the certificate
 * data screen and closes the host activity unless it is marked as coming from a fragment.
 */
package com.kw13.app.view.fragment.certificate

import android.os.Bundle
import android.view.View

import butterknife.OnClick

import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.decorators.myself.CallDialog
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.safeValue
import com.kw13.lib.base.ItemFragment

import kotlinx.android.synthetic.main.fragment_cert_state_fail.*

/**
 * 医师资质认证提交失败
 */
class CertStateFailFragment : ItemFragment() {
    override fun getContentLayoutId(): Int = R.layout.fragment_cert_state_fail

    // Stays false unless the isFromFragment argument says otherwise.
    var isFromFragment = false
    private val phoneDialog by lazy {
        // Built lazily on the first call tap, when the activity is attached.
        CallDialog(requireActivity(), mLifecycleObserver)
    }

    @OnClick(R.id.call)
    fun call() {
        phoneDialog.show()
    }

    @OnClick(R.id.commit)
    fun commit() {
        requireActivity().gotoActivity("doctor/cert/data")
        // When hosted standalone, the activity is finished so that going back does not return to
        // this failure screen.
        if (isFromFragment.not()) {
            requireActivity().finish()
        }
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // A missing title or showIcon argument hides the toolbar or removes its navigation icon;
        // without any arguments the whole toolbar is hidden.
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

            if (requireArguments().containsKey("isFromFragment")) {
                isFromFragment = requireArguments().getBoolean("isFromFragment")
            }
        } else {
            toolbar.gone()
        }
        ConfigUtils.safeGetConfig(mLifecycleObserver, onConfig = {
            phone_tv.text = it.kefu_telephone.safeValue()
        })
        // The reason is read from the doctor stored in the app at view creation and is not
        // refreshed from the server.
        tip_tv.text = "抱歉，您的资料审核不通过\n原因：${DoctorApp.getDoctor().verify_reject_reason}"
    }
}
