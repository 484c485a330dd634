/*
 * Builds a full-screen dialog from a layout that cannot be cancelled by the Back key or by
 * touching outside it. Its one button closes the dialog and then runs a callback set by the
 * caller.
 */
package com.kw13.app.view.fragment.index

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick

class FirstPartnerLoginDialog(context: Context) : Dialog(context, R.style.Theme_Design_BottomSheetDialog) {
    /**
     * Starts as a no-op. Assign it before the button is tapped, because the click handler reads it
     * at tap time.
     */
    var onCommitListener: () -> Unit = {}

    init {
        val contentView = context.inflate(R.layout.dialog_first_partner_login)
        setContentView(contentView)
        // Both sizes are set to MATCH_PARENT, and the changed attributes are assigned back to the
        // window so it applies them.
        window!!.attributes.let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
            window!!.attributes = it
        }
        contentView.findViewById<View>(R.id.first_partner_btn).onClick {
            // The dialog is dismissed before the callback runs, so it is already closing when the
            // caller's code executes.
            dismiss()
            onCommitListener()
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)

    }

}
