/*
 * Bottom-sheet-themed dialog asking whether to save, with two buttons. Each button dismisses the
 * dialog and then runs a callback set by the caller. Both callbacks default to doing nothing, and
 * the window width is fixed at 300 dp.
 */
package com.kw13.app.decorators.certificate

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick

class DoctorCertSaveDialog(val activity: Activity) : Dialog(activity, R.style.Theme_Design_BottomSheetDialog) {
    var onDonotSaveListener: (() -> Unit) = {}
    var onSaveListener: (() -> Unit) = {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialogView = context.inflate(R.layout.dialog_doctor_cert_save)

        dialogView.findViewById<Button>(R.id.cancel_btn).onClick {
            dismiss()
            onDonotSaveListener()
        }
        dialogView.findViewById<Button>(R.id.ok_btn).onClick {
            dismiss()
            onSaveListener()
        }

        setContentView(dialogView)
        // The 300 dp width is converted to pixels for the screen density before it is applied to
        // the window.
        val paramsWindow = window!!.attributes
        paramsWindow.width = DisplayUtils.dip2px(activity, 300)
        window!!.attributes = paramsWindow
    }
}
