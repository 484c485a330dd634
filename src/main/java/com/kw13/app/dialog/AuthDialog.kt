/*
 * Shows a fixed authorization notice dialog centred on screen. It has a transparent window
 * background and a width taken from the dialog_auth_width dimension. Its confirm button only
 * closes the dialog.
 */
package com.kw13.app.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.kw13.app.R

class AuthDialog(context: Context) : Dialog(context) {
    init {
        if (window != null) {
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_auth, null)
        setContentView(view)
        (view.findViewById<View>(R.id.confirm_btn) as Button).setOnClickListener { v: View ->
            onConfirmClicked(
                this,
                v
            )
        }
        // getDimensionPixelSize gives the width already converted to whole pixels for the window
        // attributes.
        val width = context.resources.getDimensionPixelSize(R.dimen.dialog_auth_width)
        window!!.attributes.width = width
        window!!.attributes.gravity = Gravity.CENTER
    }

    /**
     * Only dismisses the dialog; the clicked view is not used.
     */
    private fun onConfirmClicked(alertDialog: AuthDialog, v: View) {
        alertDialog.dismiss()
    }
}
