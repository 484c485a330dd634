/*
 * Wraps a certificate-status screen in the message area's layout. When the view is created, it
 * asks the subclass for the inner fragment and gives it the subclass title, showIcon false and
 * isFromFragment true as arguments. It then places that fragment in certStateFragment. Subclasses
 * supply only the inner fragment and the title.
 */
package com.kw13.app.view.fragment.index.message

import android.os.Bundle
import android.view.View

import com.kw13.app.R
import com.kw13.lib.base.ItemFragment

abstract class BaseCertStateFragment : ItemFragment() {

    abstract fun getCertStateFragment(): ItemFragment

    abstract val title: String

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_base_cert_state_message
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putBoolean("showIcon", false)
        bundle.putBoolean("isFromFragment", true)
        val transaction = childFragmentManager.beginTransaction()
        val certStateFragmentNew = getCertStateFragment()
        certStateFragmentNew.arguments = bundle
        transaction.replace(R.id.certStateFragment, certStateFragmentNew)
        transaction.commit()

    }
}
