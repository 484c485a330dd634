/*
 * A centered, full-width dialog that asks for a new group name. Cancel only closes it. Commit
 * closes it, then passes the entered text to onCommitListener.
 */
package com.kw13.app.decorators.patient

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.kw13.app.R
import com.kw13.app.extensions.inflate

/**
 * 更新分组名称弹框
 */
class UpdateGroupNameDialog constructor(activity: Activity) : Dialog(activity, R.style.ActionSheetDialogStyle) {

    /**
     * The default is a no-op, so committing before a listener is set just closes the dialog.
     */
    var onCommitListener: ((name: String) -> Unit) = {}

    init {
        val contentView = activity.inflate(R.layout.dialog_update_group_name).apply {
            findViewById<TextView>(R.id.cancel_tv).setOnClickListener(this@UpdateGroupNameDialog::onCancelClick)
            findViewById<TextView>(R.id.commit_tv).setOnClickListener { onCommitClick(this, it) }
        }
        setContentView(contentView)
        // Dims what lies behind the dialog to half, stretches it to the screen width and centers
        // it vertically.
        window!!.attributes = window!!.attributes.apply {
            dimAmount = 0.5f
            width = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.CENTER_VERTICAL
        }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onCommitClick(rootView: View, clickedView: View) {
        dismiss()
        // The text is read after dismiss and is passed on without checks, so an empty field yields
        // an empty string.
        val name = rootView.findViewById<EditText>(R.id.input_name_et).text.toString()
        onCommitListener.invoke(name)
    }
}
