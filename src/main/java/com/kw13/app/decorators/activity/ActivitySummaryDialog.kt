package com.kw13.app.decorators.activity

import android.app.Dialog
import android.content.Context
import com.kw13.app.R
import com.kw13.app.databinding.DialogTaskCompleteSummaryBinding
import com.kw13.app.decorators.web.ActivityWebDecorator
import com.kw13.app.model.bean.ActivitySummary

/**
 * The summary of an activity the doctor takes part in (dialog_task_complete_summary shows it); the detail button
 * opens the activity's page.
 */
class ActivitySummaryDialog(context: Context, summary: ActivitySummary) : Dialog(context) {
    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val binding = DialogTaskCompleteSummaryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.activity = summary
        binding.setCancelListener { dismiss() }
        binding.setDetailListener {
            dismiss()
            ActivityWebDecorator.open(context, summary.activity_id)
        }
        binding.executePendingBindings()
        window!!.attributes.width = context.resources.getDimensionPixelSize(R.dimen.activity_dialog_width)
    }
}
