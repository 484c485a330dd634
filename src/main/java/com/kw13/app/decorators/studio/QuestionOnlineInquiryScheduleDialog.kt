/*
 * Bottom-sheet-themed dialog that inflates its own layout, connects the cancel and commit text
 * views to private handlers, and then sets the window to a fixed 270 by 190 dp, converted to
 * pixels for the current screen density.
 */
package com.kw13.app.decorators.studio

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick

/**
 * 问诊排班弹层
 */
class QuestionOnlineInquiryScheduleDialog(context: Context) : Dialog(context, R.style.Theme_MaterialComponents_BottomSheetDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = context.inflate(R.layout.dialog_question_online_inquiry_schedule)
        view.findViewById<TextView>(R.id.cancel_tv).onClick { onCancelClick() }
        view.findViewById<TextView>(R.id.commit_tv).onClick { onCommitClick() }
        setContentView(view)

        // The changed attributes are assigned back to the window so the new width and height take
        // effect.
        val params = window!!.attributes
        params.width = DisplayUtils.dip2px(context, 270)
        params.height = DisplayUtils.dip2px(context, 190)

        window!!.attributes = params
    }

    private fun onCancelClick() {

    }

    private fun onCommitClick() {

    }
}
