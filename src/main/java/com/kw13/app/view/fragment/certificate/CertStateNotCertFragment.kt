/*
 * Shows the not-yet-certified state with a call to action. Tapping the upload button opens the
 * "doctor/cert/data" route and, unless the fragment is marked as embedded, finishes the host
 * activity. The toolbar is set up from the arguments once the view exists: a non-empty "title"
 * fills the title, and a missing or empty one hides the toolbar. The back icon stays only when
 * "showIcon" is true.
 */
package com.kw13.app.view.fragment.certificate

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import butterknife.OnClick
import com.kw13.app.R
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.lib.base.ItemFragment

class CertStateNotCertFragment : ItemFragment() {
	@JvmField
	var isFromFragment = false

	@OnClick(R.id.vUploadCertifyNow)
	fun commit() {
		requireActivity().gotoActivity("doctor/cert/data")
		// With the default false, the host activity is finished after the route has been started.
		if (!isFromFragment) {
			requireActivity().finish()
		}
	}

	override fun getContentLayoutId(): Int = R.layout.fragment_cert_state_not_cert

	override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
		super.onSafeViewCreated(view, savedInstanceState)
		// Without any arguments the only change is hiding the toolbar, and isFromFragment keeps
		// its false default.
		if (arguments != null) {
			if (requireArguments().containsKey("title")) {
				val title = requireArguments().getString("title")
				if (title.isNotNullOrEmpty()) {
					requireView().findViewById<TextView>(R.id.toolbar_title).text = title
				} else {
					requireView().findViewById<View>(R.id.toolbar).gone()
				}
			} else {
				requireView().findViewById<View>(R.id.toolbar).gone()
			}
			// A missing "showIcon" is treated like false, so the navigation icon is removed unless
			// the argument is explicitly true.
			if (requireArguments().containsKey("showIcon")) {
				if (!requireArguments().getBoolean("showIcon")) {
					requireView().findViewById<Toolbar>(R.id.toolbar).navigationIcon = null
				}
			} else {
				requireView().findViewById<Toolbar>(R.id.toolbar).navigationIcon = null
			}
			if (requireArguments().containsKey("isFromFragment")) {
				isFromFragment = requireArguments().getBoolean("isFromFragment")
			}
		} else {
			requireView().findViewById<View>(R.id.toolbar).gone()
		}
	}
}
