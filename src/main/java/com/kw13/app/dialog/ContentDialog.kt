/*
 * Shows a bottom popup with an optional title and body text, plus a close button that dismisses
 * it.
 */
package com.kw13.app.dialog

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.DataBindingUtil
import com.zenlenix.app.BaseActivity
import com.kw13.app.R
import com.kw13.app.databinding.DialogContentBinding
import com.lxj.xpopup.core.BottomPopupView

@SuppressLint("ViewConstructor")
class ContentDialog(mActivity: BaseActivity, private val title: String? = null, private val content: String? = null) :
    BottomPopupView(mActivity) {
    var binding: DialogContentBinding? = null
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_content
    }

    override fun onCreate() {
        super.onCreate()
        // Binding starts at cl_root, found inside bottomPopupContainer, rather than at the content
        // view.
        binding = DataBindingUtil.bind(bottomPopupContainer.findViewById(R.id.cl_root))
        bindData()
    }

    private fun bindData() {
        binding?.apply {
            // Null title or content is assigned as it is, so the caller decides whether either
            // text appears.
            tvTitle.text = title
            tvContent.text = content
            ivClose.setOnClickListener { onCloseClick(it) }
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }
}
