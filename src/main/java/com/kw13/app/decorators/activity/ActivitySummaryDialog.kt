package com.kw13.app.decorators.activity

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.kw13.app.R
import com.kw13.app.decorators.web.ActivityWebDecorator
import com.kw13.app.model.bean.ActivitySummary

/**
 * The summary of an activity the doctor takes part in: its name, the reward so far and, while it runs, the next
 * stage. The detail button opens the activity's page.
 */
class ActivitySummaryDialog(context: Context, private val summary: ActivitySummary) : Dialog(context) {
    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val view = layoutInflater.inflate(R.layout.dialog_activity_summary, null)
        setContentView(view)
        view.findViewById<TextView>(R.id.summary_title).text = summary.activity_name
        view.findViewById<TextView>(R.id.summary_reward).text = "${summary.reward}${summary.unit ?: ""}"
        view.findViewById<TextView>(R.id.summary_next).apply {
            text = summary.next_stage_text
            visibility = if (summary.showNext()) View.VISIBLE else View.GONE
        }
        view.findViewById<View>(R.id.summary_detail).setOnClickListener {
            dismiss()
            ActivityWebDecorator.open(context, summary.activity_id)
        }
        view.findViewById<View>(R.id.dialog_close).setOnClickListener {
            dismiss()
        }
        window!!.attributes.width = context.resources.getDimensionPixelSize(R.dimen.activity_dialog_width)
    }
}
