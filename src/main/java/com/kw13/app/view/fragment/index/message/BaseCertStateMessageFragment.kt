package com.kw13.app.view.fragment.index.message

import android.os.Bundle
import android.view.View

import com.kw13.app.R
import com.kw13.lib.base.ItemFragment

/*
 * 消息中心-认证状态消息-基类
 * */
abstract class BaseCertStateMessageFragment : ItemFragment() {

    override fun getContentLayoutId(): Int = R.layout.fragment_base_cert_state_message

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        val bundle = Bundle().apply {
            putString("title", "咨询")
            putBoolean("showIcon", false)
            putBoolean("isFromFragment", true)
        }
        // Adds through the child fragment manager, so this fragment owns the added fragment,
        // and it is added only when none is present in the container yet.
        if (childFragmentManager.findFragmentById(R.id.frame_cert) == null) {
            childFragmentManager.beginTransaction()
                    .add(R.id.frame_cert, getCertStateFragment().apply { arguments = bundle })
                    .commit()
        }
    }

    protected abstract fun getCertStateFragment(): ItemFragment
}
