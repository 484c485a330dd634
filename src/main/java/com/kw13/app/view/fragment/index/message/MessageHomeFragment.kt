/*
 * Hosts the consult tab and chooses its child in certStateFragment from the doctor's verify state.
 * It shows MessageMainFragmentTag once the doctor is verified, and otherwise shows one of the
 * message-package certificate wrappers with a fixed title. The child is checked when the view is
 * created and on every onShow, and currentVerifyState and childShown keep the last state shown.
 */
package com.kw13.app.view.fragment.index.message

import android.os.Bundle
import android.view.View

import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.view.fragment.index.StateFragment
import com.kw13.lib.base.ItemFragment
import com.kw13.lib.utils.buried.BuriedManager

class MessageHomeFragment : ItemFragment(), StateFragment {
    private var currentVerifyState: String? = null
    private var childShown = false

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_cert_home
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Sizes the top spacer to the status bar height so the content starts below the status
        // bar.
        val vMargin=view.findViewById<View>(R.id.v_top_margin)
        val params=vMargin.layoutParams
        params.height= DisplayUtils.getStatusBarHeight(requireActivity())
        vMargin.layoutParams=params
        updateChildFragment()
    }

    override fun onShow() {
        super.onShow()
        updateChildFragment()
        BuriedManager.clearAndPushPage("consult", true)
    }

    override fun updateChildFragment() {
        // Replaces the child on the first call, then only when the verify state differs from the
        // one last shown.
        if (!childShown || DoctorApp.getDoctor().verify_state!=currentVerifyState) {
            val transaction = childFragmentManager.beginTransaction()
            // Any unmatched state, including null, gets the not-certified wrapper.
            val fragment = when (DoctorApp.getDoctor().verify_state) {
                "InVerify" -> CertStateCommitFragment("咨询")
                "NotPass" -> CertStateFailFragment("咨询")
                "Verified" -> MessageMainFragmentTag()
                else -> CertStateNotCertFragment("咨询")
            }
            transaction.replace(R.id.certStateFragment, fragment)
            transaction.commit()
            currentVerifyState = DoctorApp.getDoctor().verify_state
            childShown = true
        }
    }
}
