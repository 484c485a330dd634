/*
 * Holds five message-session lists, selected by the keys All, PendReply, PendFollowUp, PendPay and
 * PendPres, and merges incoming messages into them. insertMessageToSession runs
 * buildNewMessageSession on a copy of the selected list and assigns the result back to that key.
 * refreshMessageSession swaps in a whole list from a FilterMessageSession. getMessageSession reads
 * a list and falls back to all for any other key.
 */
package com.kw13.app.model.response

import com.zenlenix.utils.lang.ObjectUtils
import com.kw13.app.extensions.isY

class AllMessageSession {
    var all: List<GetRecentMessage.PatientsBean.SimpleMessageBean>? = null
    var pendReply: List<GetRecentMessage.PatientsBean.SimpleMessageBean>? = null
    var pendPrescription: List<GetRecentMessage.PatientsBean.SimpleMessageBean>? = null
    var pendFollowUp: List<GetRecentMessage.PatientsBean.SimpleMessageBean>? = null
    var pendPay: List<GetRecentMessage.PatientsBean.SimpleMessageBean>? = null

    private fun buildNewMessageSession(newData: GetRecentMessage.PatientsBean.SimpleMessageBean, type: String): List<GetRecentMessage.PatientsBean.SimpleMessageBean>? {
        // Returns null when the selected list is null, and the caller then stores null for that
        // key.
        val existingSession = ArrayList(getMessageSession(type) ?: return null)
        val newMessageSession = ObjectUtils.deepClone(existingSession)
        // Notification-type messages are merged by type, others by session id
        val existData: GetRecentMessage.PatientsBean.SimpleMessageBean? = if (newData.type == "CustServNotification" || newData.type == "CustServNotification" ||
                newData.type == "NewPatientNotification" || newData.type == "OtherNotification" || newData.type == "ProfitNotification")
            newMessageSession.firstOrNull { it.type == newData.type }
        else
            newMessageSession.firstOrNull { it.id == newData.id }
        // A match has its content, time, label and type overwritten and its unread count raised by
        // one, and it keeps its position in the list.
        if (existData != null) {
            existData.message_content = newData.message_content
            existData.message_time = newData.message_time
            existData.label_text = newData.label_text
            existData.type = newData.type
            existData.unread_count++
        } else {
            var index = 0
            val lastTop = newMessageSession.reversed().firstOrNull {
                it.is_top.isY()
            }

            //如果有置顶项，而且新会话不是置顶，插到置顶项后
            //否则就直接插到表头
            index = if (lastTop != null && !newData.is_top.isY())
                // lastTop is the last pinned entry, found by scanning the reversed list. Example:
                // with [A pinned, B pinned, C] and an unpinned D, the index is 2 and the list
                // becomes [A, B, D, C]; a pinned D goes to index 0.
                newMessageSession.indexOf(lastTop) + 1
            else
                0

            // The incoming object itself is counted and inserted, so the caller's instance is
            // changed.
            newData.unread_count++
            newMessageSession.add(index, newData)
        }

        return newMessageSession
    }


    fun getMessageSession(type: String): List<GetRecentMessage.PatientsBean.SimpleMessageBean>? {
        return when (type) {
            "All" -> {
                all
            }
            "PendReply" -> {
                pendReply
            }
            "PendFollowUp" -> {
                pendFollowUp
            }
            "PendPay" -> {
                pendPay
            }
            "PendPres" -> {
                pendPrescription
            }
            else -> all
        }
    }

    fun insertMessageToSession(newData: GetRecentMessage.PatientsBean.SimpleMessageBean, type: String) {
        val existData = buildNewMessageSession(newData, type)

        // A key outside these five cases is built from all by getMessageSession, but the result is
        // not stored.
        when (type) {
            "All" -> {
                all = existData?.toMutableList()

            }
            "PendReply" -> {
                pendReply = existData?.toMutableList()
            }
            "PendFollowUp" -> {
                pendFollowUp = existData?.toMutableList()
            }
            "PendPay" -> {
                pendPay = existData?.toMutableList()
            }
            "PendPres" -> {
                pendPrescription = existData?.toMutableList()
            }
        }
    }

    fun refreshMessageSession(data: FilterMessageSession, type: String) {
        // Replaces the key's list outright with data.list, dropping any merged inserts; unknown
        // keys are ignored.
        when (type) {
            "All" -> {
                all = data.list
            }
            "PendReply" -> {
                pendReply = data.list
            }
            "PendFollowUp" -> {
                pendFollowUp = data.list
            }
            "PendPay" -> {
                pendPay = data.list
            }
            "PendPres" -> {
                pendPrescription = data.list
            }
        }
    }
}
