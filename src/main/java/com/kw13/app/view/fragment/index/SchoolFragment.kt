/*
 * Hosts the school tab and picks its child screen from the verify state of DoctorApp.getDoctor().
 * A pending, failed or missing certification gets a certificate-status fragment, and a verified
 * doctor gets HeadlinesFragment. updateChildFragment runs when the view is created and again on
 * every onShow, and replaces the child in frame_school only when needed. currentVerifyState and
 * childShown record what is on screen between calls.
 */
package com.kw13.app.view.fragment.index

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.view.fragment.certificate.CertStateCommitFragment
import com.kw13.app.view.fragment.certificate.CertStateFailFragment
import com.kw13.app.view.fragment.certificate.CertStateNotCertFragment
import com.kw13.lib.base.ItemFragment
import com.kw13.lib.utils.buried.BuriedManager

class SchoolFragment : ItemFragment(), StateFragment {
    private var currentVerifyState: String? = null
    private var childShown = false

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_school
    }

    /**
     * Forwards every hidden change to each ItemFragment child, so the child on screen also learns
     * when this tab is hidden or shown.
     */
    override fun onSafeHiddenChanged(hidden: Boolean) {
        super.onSafeHiddenChanged(hidden)
        for (fragment: Fragment in childFragmentManager.fragments) {
            if (fragment is ItemFragment) {
                fragment.onSafeHiddenChanged(hidden)
            }
        }
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        updateChildFragment()
    }

    /**
     * Re-checks the verify state each time the tab is shown, so a state that changed while the tab
     * was away swaps the child, and then records the page visit.
     */
    override fun onShow() {
        super.onShow()
        updateChildFragment()
        BuriedManager.clearAndPushPage("school", true)
    }

    override fun updateChildFragment() {
        // Until a child has been shown, the first call always replaces; after
        // that, only a changed verify state swaps the child.
        if (!childShown || DoctorApp.getDoctor().verify_state!=currentVerifyState) {
            val transaction = childFragmentManager.beginTransaction()
            // Any state other than the three named ones, including null, falls to the
            // not-certified screen.
            val fragment = when (DoctorApp.getDoctor().verify_state) {
                "InVerify" -> CertStateCommitFragment()
                "NotPass" -> CertStateFailFragment()
                "Verified" -> HeadlinesFragment()
                else -> CertStateNotCertFragment()
            }
            transaction.replace(R.id.frame_school, fragment)
            transaction.commit()
            // Stored so the next call compares against what is on screen; e.g. a stored "InVerify"
            // followed by "Verified" causes exactly one swap to HeadlinesFragment.
            currentVerifyState = DoctorApp.getDoctor().verify_state
            childShown = true
        }
    }

}
