/*
 * Configures the assistant chat's bottom function grid. The base delegate loads the list from
 * getBottomFunctionBeanList into function_rv, and setOnFunctionClickListener turns a tapped row
 * index into one of the CLICK_ string keys, which it passes to the caller's action.
 */
package com.kw13.app.decorators.assistant.chat

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.lib.base.BaseDecorator

class AssistantBottomFunctionDelegate(decorator: BaseDecorator)
    : BaseBottomFunctionAssistantChatDelegate(decorator) {

    /**
     * Keys passed to the action callback in place of row indices.
     */
    companion object {
        const val CLICK_SEND_IMAGE: String = "click_send_image"
        const val CLICK_INQUIRY: String = "click_inquiry"
        const val CLICK_FINISH: String = "click_finish"
        const val CLICK_NOTICE_PRESCRIBE: String = "click_notice_prescribe"
    }

    override fun getRecyclerView(activity: Activity): RecyclerView {
        return activity.findViewById(R.id.function_rv)
    }

    /**
     * Order matters: positions 0 to 3 here must line up with the when branches in
     * setOnFunctionClickListener, so that tapping "完成咨询" at index 2 sends CLICK_FINISH.
     */
    override fun getBottomFunctionBeanList(): ArrayList<BottomFunctionBean> {
        return arrayListOf(
            BottomFunctionBean(R.drawable.ic_message_send_new, "发送图片"),
            BottomFunctionBean(R.drawable.ic_message_iquiry_new, "问诊/随访单"),
            BottomFunctionBean(R.drawable.ic_message_finish_new, "完成咨询"),
            BottomFunctionBean(R.drawable.ic_notice_prescribe_new, "提醒医生开方")
        )
    }

    override fun setOnFunctionClickListener(action: (String) -> Unit) {
        // Replaces any earlier listener on the shared adapter; rows read the listener when tapped,
        // so this works before or after binding.
        adapter.listener = { position ->
            when (position) {
                0 -> action(CLICK_SEND_IMAGE)
                1 -> action(CLICK_INQUIRY)
                2 -> action(CLICK_FINISH)
                3 -> action(CLICK_NOTICE_PRESCRIBE)
            }
        }
    }
}
