package com.kw13.app.decorators.patient

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.kw13.app.R
import com.kw13.app.extensions.inflate

/**
 * 屏蔽患者确认弹框: commit hands over to the listener (the detail screen then blocks the patient).
 */
class BlackListPatientDialog constructor(activity: Activity) : Dialog(activity, R.style.ActionSheetDialogStyle) {

    private var onCommitListener: () -> Unit = {}

    init {
        val contentView = activity.inflate(R.layout.dialog_black_list_patient).apply {
            findViewById<TextView>(R.id.cancel_tv).setOnClickListener { dismiss() }
            findViewById<TextView>(R.id.commit_tv).setOnClickListener {
                dismiss()
                onCommitListener.invoke()
            }
        }
        setContentView(contentView)
        window!!.attributes = window!!.attributes.apply {
            dimAmount = 0.5f
            width = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.CENTER_VERTICAL
        }
    }

    fun setOnCommitListener(listener: () -> Unit) {
        onCommitListener = listener
    }
}
