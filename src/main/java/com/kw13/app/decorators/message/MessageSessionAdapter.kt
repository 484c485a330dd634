package com.kw13.app.decorators.message

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.kw13.app.R
import com.kw13.app.model.response.GetRecentMessage.PatientsBean.SimpleMessageBean
import com.kw13.app.view.vh.session.ChatSessionItemBinder
import com.kw13.lib.base.ImageHelper
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.adapter.UniversalSwipeRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH

/**
 * The rows of the messages tab and of the message search: one session each (a patient chat or a
 * service notice). A tap opens the session; in reply mode (setAllCheck(true)) a tap checks the row
 * instead. Swiped open, a row offers reply, unread, sticky, notification and delete actions, which
 * go to the OnOptionListener. The search list passes canSwipe = false and shows no menu.
 */
class MessageSessionAdapter @JvmOverloads constructor(context: Context, private val canSwipe: Boolean = true) :
    UniversalSwipeRVAdapter<SimpleMessageBean>(context, R.layout.item_recent_message) {

    interface OnOptionListener {
        fun onReply(position: Int, item: SimpleMessageBean) {}
        fun onDelete(position: Int, item: SimpleMessageBean)
        fun onPatientMessageSetTop(patientId: String, isTop: String)
        fun onSetUnread(patientId: String, messageId: String)
        fun onNotificationChange(type: String, status: String)
        fun onStickyChange(type: String, status: String)
        fun onCheck(position: Int, item: SimpleMessageBean) {}
    }

    private var optionListener: OnOptionListener? = null
    private var allCheck = false
    private var currentTabType = "All"
    private var interrogationState: String? = null

    fun setOnOptionListener(listener: OnOptionListener) {
        optionListener = listener
    }

    /** Reply mode: every row shows its check box and a tap checks it. */
    fun setAllCheck(allCheck: Boolean) {
        this.allCheck = allCheck
        closeAllItems()
        notifyDataSetChanged()
    }

    fun setCurrentTabType(type: String) {
        currentTabType = type
        notifyDataSetChanged()
    }

    fun refreshInterrogationState(state: String?) {
        interrogationState = state
        notifyDataSetChanged()
    }

    /** Forgets open menus and pending delete confirmations, e.g. before a new list is loaded. */
    fun cleanOpenState() {
        for (item in datas) {
            item.isShowDeleteAgain = false
        }
        closeAllItems()
    }

    override fun onBindViewHolder(holder: UniversalRVVH, item: SimpleMessageBean, position: Int) {
        val avatar = holder.getView<ImageView>(R.id.avatar_show)
        if (item.isServiceType) {
            avatar.setImageResource(R.drawable.ic_message_service)
        } else {
            ImageHelper.loadPatientAvatar(avatar, item.avatar)
        }
        val name = item.name ?: ""
        holder.getView<TextView>(R.id.patient_name_show).text =
            if (name.length > 10) name.substring(0, 10) + "..." else name
        val tags = item.label_text?.joinToString(" ") ?: ""
        holder.getView<TextView>(R.id.tag_show).apply {
            text = tags
            visibility = if (tags.isEmpty()) View.GONE else View.VISIBLE
        }
        holder.getView<TextView>(R.id.content_show).text =
            item.current_chat_text ?: ChatSessionItemBinder.getContent(item.type ?: "", item.message_content)
        holder.getView<TextView>(R.id.message_date_show).text =
            if (item.message_time > 0) ChatSessionItemBinder.getDataStr(item.message_time * 1000) else ""
        holder.getView<TextView>(R.id.count_show).apply {
            text = if (item.unread_count > 99) "99+" else item.unread_count.toString()
            visibility = if (item.unread_count > 0 && !item.isModeSilence) View.VISIBLE else View.GONE
        }
        holder.getView<View>(R.id.content_layout).setBackgroundResource(
            if (item.isSticky) R.color.message_session_sticky else R.color.message_session_normal)

        val check = holder.getView<CheckBox>(R.id.check_box)
        check.visibility = if (allCheck) View.VISIBLE else View.GONE
        check.setOnCheckedChangeListener(null)
        check.isChecked = item.isItemCheck
        check.setOnCheckedChangeListener { _, checked ->
            item.isItemCheck = checked
            optionListener?.onCheck(position, item)
        }
        holder.getView<View>(R.id.content_layout).setOnClickListener {
            if (allCheck) {
                check.isChecked = !check.isChecked
            } else {
                openSession(it.context, item)
            }
        }
        bindMenu(holder, item, position)
    }

    private fun bindMenu(holder: UniversalRVVH, item: SimpleMessageBean, position: Int) {
        val showMenu = canSwipe && !allCheck
        val reply = holder.getView<TextView>(R.id.reply_tv)
        reply.visibility = if (showMenu && currentTabType == "PendReply" && !item.isServiceType) View.VISIBLE else View.GONE
        reply.setOnClickListener {
            closeAllItems()
            optionListener?.onReply(position, item)
        }
        val unread = holder.getView<TextView>(R.id.unread_tv)
        unread.visibility = if (showMenu && item.can_set_unread && item.unread_count == 0) View.VISIBLE else View.GONE
        unread.setOnClickListener {
            closeAllItems()
            optionListener?.onSetUnread(item.id.toString(), item.message_id.toString())
        }
        val top = holder.getView<TextView>(R.id.top_tv)
        top.visibility = if (showMenu) View.VISIBLE else View.GONE
        top.text = if (item.isSticky) "取消置顶" else "置顶"
        top.setOnClickListener {
            closeAllItems()
            val status = if (item.isSticky) "N" else "Y"
            if (item.isServiceType) {
                optionListener?.onStickyChange(item.type, status)
            } else {
                optionListener?.onPatientMessageSetTop(item.id.toString(), status)
            }
        }
        val notify = holder.getView<TextView>(R.id.notify_tv)
        notify.visibility = if (showMenu && item.isServiceType) View.VISIBLE else View.GONE
        notify.text = if (item.isModeSilence) "开启通知" else "关闭通知"
        notify.setOnClickListener {
            closeAllItems()
            optionListener?.onNotificationChange(item.type, if (item.isModeSilence) "Y" else "N")
        }
        val delete = holder.getView<TextView>(R.id.delete_tv)
        delete.visibility = if (showMenu) View.VISIBLE else View.GONE
        delete.text = if (item.isShowDeleteAgain) "确认删除" else "删除"
        delete.setOnClickListener {
            // The first tap asks again, the second deletes.
            if (item.isShowDeleteAgain) {
                item.isShowDeleteAgain = false
                closeAllItems()
                optionListener?.onDelete(position, item)
            } else {
                item.isShowDeleteAgain = true
                delete.text = "确认删除"
            }
        }
        holder.getView<View>(R.id.swipe).isEnabled = showMenu
    }

    private fun openSession(context: Context, item: SimpleMessageBean) {
        if (item.isServiceType) {
            val bundle = Bundle()
            // OnlineServiceDecorator's NAME_KEY and TYPE_KEY
            bundle.putString("name", item.name)
            bundle.putString("type", item.type)
            IntentUtils.gotoActivity(context, "doctor/doctor_assistant", bundle)
        } else {
            IntentUtils.gotoActivity(context, "patient/chat", IntentUtils.SimpleSetArgs(item.id.toString()))
        }
    }
}
