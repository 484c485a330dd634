/*
 * Keeps the red-dot count for each message filter and decides whether a filter's dot should show.
 * refreshFilterCount copies the counts out of a session response by filter key, and canShowTip
 * then checks them. The companion object maps a filter type to its hint text from the app's string
 * resources.
 */
package com.kw13.app.model.response

import android.app.Application
import com.kw13.app.DoctorApp
import com.kw13.app.R

/**
 * 显示在消息列表上的提示文字
 */
class FilterTagTip {


    /**
     * "全部"小红点提示
     */
    var allTip = 0

    /**
     * "待开药"小红点提示
     */
    var pendPrescriptionTip = 0

    /**
     * "待回复"小红点提示
     */
    var pendReplyTip = 0

    /**
     * "待付款"小红点提示
     */
    var pendPayTip = 0

    /**
     * "待复诊"小红点提示
     */
    var pendFollowUpTip = 0

    var newPatientTip = 0
    /**
     * Any type not listed, including "All", falls back to allTip: an unlisted type with allTip 3
     * returns true.
     */
    fun canShowTip(type: String): Boolean {
        return when (type) {
            "PendReply" -> pendReplyTip > 0
            "PendPres" -> pendPrescriptionTip > 0
            "PendFollowUp" -> pendFollowUpTip > 0
            "PendPay" -> pendPayTip > 0
            else -> allTip > 0
        }
    }

    fun refreshFilterCount(data: FilterMessageSession) {
        allTip = data.getFilterCount("All")
        pendReplyTip = data.getFilterCount("PendReply")
        pendPrescriptionTip = data.getFilterCount("PendPres")
        pendPayTip = data.getFilterCount("PendPay")
        pendFollowUpTip = data.getFilterCount("PendFollowUp")
    }

    companion object {

        /**
         * 消息类型对应的提示文字，无提示时返回 null
         */
        fun getMessageTip(type: String): String? {
            val context: Application = DoctorApp.getInstance()
            // Only "PendReply" and "PendFollowUp" have hint text; every other type returns null.
            return when (type) {
                "PendReply" -> context.getString(R.string.message_type_replay_tip)
                "PendFollowUp" -> context.getString(R.string.message_type_inquiry_tip)
                else -> null
            }
        }
    }
}
