/*
 * Bottom-anchored dialog with an optional title and two buttons, cancel and commit, whose actions
 * the caller assigns after construction. The click listeners read the actions when a button is
 * clicked, so actions assigned later still take effect.
 */
package com.kw13.app.decorators.message

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.inflate

class ReceivePatientSchedulesDialog(context: Context, val title: String = "") : Dialog(context, R.style.ActionSheetDialogStyle) {


    /**
     * The default action does nothing, so a click before the caller assigns onCancel or onCommit
     * is ignored.
     */
    private var cancelAction: () -> Unit = {}
    var onCancel: () -> Unit
        get() {
            return cancelAction
        }
        set(value) {
            cancelAction = value
        }


    private var commitAction: () -> Unit = {}
    var onCommit: () -> Unit
        get() {
            return commitAction
        }
        set(value) {
            commitAction = value
        }


    init {
        val root = context.inflate(R.layout.dialog_receive_patient_schedules)

        // A blank title, including the default empty one, hides the title view completely.
        if (title.isBlank())
            root.findViewById<TextView>(R.id.tv_title).gone()
        else
            root.findViewById<TextView>(R.id.tv_title).text = title

        root.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            onCancel()
        }
        root.findViewById<TextView>(R.id.commit_tv).setOnClickListener {
            onCommit()
        }

        setContentView(root)
        setCancelable(true)
        // A touch outside cancels the dialog without calling onCancel, which only the cancel
        // button runs.
        setCanceledOnTouchOutside(true)
        // A back key's ACTION_UP finishes the host and is consumed. The context
        // must be an Activity, or the cast throws.
        setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                (context as Activity).finish()
                return@setOnKeyListener true
            }
            false
        }

        val dialogWindow = window!!
        val layoutParams = dialogWindow.attributes

        // The dialog spans the full width, sits at the bottom of the screen, and is 140dp tall.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.height = DisplayUtils.dip2px(context, 140)
        dialogWindow.attributes = layoutParams
    }
}
