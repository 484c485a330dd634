/*
 * Shows a bottom sheet with a title and two buttons, by default a free option and a custom price
 * option, and reports which button was tapped through onResult. Each button first dismisses the
 * dialog and then calls onResult, passing true for the first button and false for the second. If
 * onResult is unset, nothing is reported.
 */
package com.kw13.app.decorators.studio

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.kw13.app.R
import com.kw13.lib.base.BaseDialogFragment

import kotlinx.android.synthetic.main.dialog_set_auto_number_price.view.*

class SelectAutoPriceDialog(private val title: String? = "设置问诊费用", private val firstContent: String? = "免费", private val secondContent: String? = "自定义") : BaseDialogFragment() {
    // The caller sets this before showing the dialog. true means the first button was tapped and
    // false means the second.
    var onResult: ((isFree: Boolean) -> Unit)? = null
    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_set_auto_number_price
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        view.title_show.text = title
        view.btnFree.text = firstContent
        view.btnFree.setOnClickListener {
            onFreeClicked()
        }
        view.btnSetPrice.text = secondContent
        view.btnSetPrice.setOnClickListener {
            onSetPriceClicked()
        }
    }

    private fun onFreeClicked() {
        dismiss()
        onResult?.invoke(true)
    }

    private fun onSetPriceClicked() {
        dismiss()
        onResult?.invoke(false)
    }

    override fun setWindowLayout(window: Window) {
        super.setWindowLayout(window)
        window.setGravity(Gravity.BOTTOM)
        // Spans the full screen width at the bottom edge, with the height wrapping the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
