/*
 * Picks the contacts tab's content from the doctor's verify state: a verified doctor gets the
 * contact list, and others get a certificate-status page. The child is built when the view is
 * created and checked again each time the tab is shown. lastVerifyState and childShown record what
 * was last placed, so an unchanged state does not rebuild it. onShow also records the page for
 * tracking.
 */
package com.kw13.app.view.fragment.index

import android.os.Bundle
import android.view.View
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.view.fragment.index.message.CertStateCommitFragment
import com.kw13.app.view.fragment.index.message.CertStateFailFragment
import com.kw13.app.view.fragment.index.message.CertStateNotCertFragment
import com.kw13.lib.base.ItemFragment
import com.kw13.lib.utils.buried.BuriedManager

class ContractHomeFragment : ItemFragment(), StateFragment {

	/**
	 * Verify state of the child last committed; it is null until updateChildFragment first runs.
	 */
	var lastVerifyState: String? = null
	private var childShown = false

	override fun getContentLayoutId(): Int = R.layout.fragment_cert_home

	override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onSafeViewCreated(view, savedInstanceState)
		val v_top_margin = view.findViewById<View>(R.id.v_top_margin)
		val topLayoutParams = v_top_margin.layoutParams
		// The spacer's height equals the status bar height, so the content below it starts under
		// the status bar.
		topLayoutParams.height = DisplayUtils.getStatusBarHeight(requireActivity())
		v_top_margin.layoutParams = topLayoutParams
		updateChildFragment()
	}

	override fun onShow() {
		super.onShow()
		updateChildFragment()
		BuriedManager.clearAndPushPage("consult", true)
	}

	override fun updateChildFragment() {
		// The first call always builds a child; after that, only a changed verify state swaps it.
		if (childShown && DoctorApp.getDoctor().verify_state == lastVerifyState) {
			return
		}
		val transaction = childFragmentManager.beginTransaction()
		var child: ItemFragment? = null
		val verifyState = DoctorApp.getDoctor().verify_state
		// Only three named states have their own child; any other value, null included, falls
		// through to the not-certified page.
		when (verifyState) {
			"InVerify" -> {
				child = CertStateCommitFragment("通讯录")
			}
			"Verified" -> {
				child = ContractMainFragmentTag()
			}
			"NotPass" -> {
				child = CertStateFailFragment("通讯录")
			}
			else -> {
				child = CertStateNotCertFragment("通讯录")
			}
		}
		// replace removes whatever child is in the container, so repeated updates leave a single
		// child.
		transaction.replace(R.id.message_content_layout, child)
		transaction.commit()
		lastVerifyState = DoctorApp.getDoctor().verify_state
		childShown = true
	}
}
