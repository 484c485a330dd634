package com.kw13.app.decorators.activity

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.kw13.app.R
import com.kw13.app.decorators.web.ActivityWebDecorator
import com.kw13.app.model.bean.ActivitySummary

/**
 * The summary of an activity the doctor takes part in: its name, the reward so far and, while it
 * is still running, what the next stage needs. Tapping the details opens the activity page.
 */
class ActivitySummaryDialog(context: Context, private val summary: ActivitySummary) : Dialog(context) {
    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val view = layoutInflater.inflate(R.layout.dialog_activity_summary, null)
        setContentView(view)
        view.findViewById<TextView>(R.id.summary_name_tv).text = summary.activity_name ?: ""
        view.findViewById<TextView>(R.id.summary_reward_tv).text =
            context.getString(R.string.activity_summary_reward, summary.reward, summary.unit ?: "")
        val nextTv = view.findViewById<TextView>(R.id.summary_next_tv)
        if (summary.showNext()) {
            nextTv.text = summary.next_stage_text
            nextTv.visibility = View.VISIBLE
        } else {
            nextTv.visibility = View.GONE
        }
        view.findViewById<View>(R.id.summary_detail_tv).setOnClickListener {
            dismiss()
            ActivityWebDecorator.open(context, summary.activity_id)
        }
        view.findViewById<View>(R.id.dialog_close).setOnClickListener {
            dismiss()
        }
    }
}
