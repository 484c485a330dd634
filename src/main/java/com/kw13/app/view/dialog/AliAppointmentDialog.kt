/*
 * A two-button dialog whose actions are supplied by the caller through two nullable callbacks.
 */
package com.kw13.app.view.dialog

import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button

import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.lib.base.BaseDialogFragment

class AliAppointmentDialog : BaseDialogFragment() {
    var onRefuseListener : (() -> Unit)? = null
    var onOkListener : (() -> Unit)? = null

    override fun getContentViewLayoutResId(): Int = R.layout.dialog_ali_appointment_control

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)

        val refuse = view.findViewById<Button>(R.id.refuse_show)
        // Refuse only runs its callback and leaves the dialog open, while accept runs its callback
        // and then dismisses.
        refuse.onClick {
            onRefuseListener?.invoke()
        }

        val ok = view.findViewById<Button>(R.id.accept_show)
        ok.onClick {
            onOkListener?.invoke()
            dismiss()
        }
    }

    /**
     * The given window is not used; sizing is left to setDialogLayout(0).
     */
    override fun setWindowLayout(window: Window?) {
        setDialogLayout(0)
    }
}
