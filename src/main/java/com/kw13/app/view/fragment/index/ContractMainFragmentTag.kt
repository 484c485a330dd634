/*
 * Builds the verified contacts screen. It has a toolbar with a title, a right menu that starts the
 * add-patient flow, a search area, and a ContactsFragmentTag in the content container.
 */
package com.kw13.app.view.fragment.index

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.kw13.app.R
import com.kw13.app.decorators.doctor.DoctorAddPatientDecorator
import com.kw13.app.decorators.patient.ContactsFragmentTag
import com.kw13.app.extensions.onClick
import com.kw13.lib.base.ItemFragment

class ContractMainFragmentTag : ItemFragment() {

	override fun getContentLayoutId(): Int = R.layout.fragment_main_search_tag

	override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onSafeViewCreated(view, savedInstanceState)
		val transaction = childFragmentManager.beginTransaction()
		// After recreation the fragment manager may already hold the contact list in the
		// container; reusing it avoids adding a second copy.
		val restoredTag = childFragmentManager.findFragmentById(R.id.message_content_layout) as? ContactsFragmentTag
		val contactTag = restoredTag ?: ContactsFragmentTag()
		view.findViewById<TextView>(R.id.toolbar_title).text = "通讯录"
		view.findViewById<TextView>(R.id.tvToolBarRightMenu).text = "添加患者"
		view.findViewById<TextView>(R.id.tvToolBarRightMenu).onClick { DoctorAddPatientDecorator.homeActionStart(requireActivity()) }
		// Search taps go to the same contactTag instance that the container holds.
		view.findViewById<LinearLayout>(R.id.llySearchArea).onClick {
			contactTag.onSearch()
		}
		// Only a new instance is added; the transaction is still committed, and it is empty when
		// the fragment was restored.
		if (restoredTag == null) transaction.add(R.id.message_content_layout, contactTag)
		transaction.commit()
	}
}
