/*
 * Shows a one-button tip that cannot be cancelled. setParams stores the text, button label and
 * listener, and the view step copies them into the layout. That means setParams must run before
 * the view is created, because the texts are read only then.
 */
package com.kw13.app.view.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zenlenix.R
import com.zenlenix.utils.ViewUtils
import com.kw13.lib.base.BaseDialogFragment

class TipDialog : BaseDialogFragment() {
    var contentShow: TextView? = null
    var confirmButton: TextView? = null
    private var content: String? = null
    private var confirmText: String? = null
    private var onClickListener: View.OnClickListener? = null
    /**
     * Dismisses before notifying the listener; with no listener set it just closes.
     */
    fun onOkClick(v: View?) {
        dismiss()
        if (onClickListener != null) {
            onClickListener!!.onClick(v)
        }
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        contentShow = view.findViewById(R.id.content_show)
        confirmButton = view.findViewById(com.kw13.proxylib.R.id.ok_btn)
        ViewUtils.setText(contentShow, content)
        ViewUtils.setText(confirmButton, confirmText)
        setHideSoftInput<TipDialog>(false)
        confirmButton!!.setOnClickListener { onOkClick(it) }
        // With isCancelable false, back presses and outside touches leave it open, so OK is the
        // only way out.
        isCancelable = false
    }

    /**
     * Returns this so the call can be chained straight into showing the dialog.
     */
    fun setParams(content: String, confirm: String, onClickListener: View.OnClickListener): TipDialog {
        this.content = content
        confirmText = confirm
        this.onClickListener = onClickListener
        return this
    }

    override fun getContentViewLayoutResId(): Int = com.kw13.app.R.layout.dialog_tip
}
