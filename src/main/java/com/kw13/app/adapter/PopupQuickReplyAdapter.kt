/*
 * Shows quick-reply message templates as single text rows and colors the first match of keywork in
 * the theme color. Each row's root view is itself the TextView, and binding picks per row between
 * plain text and a SpannableString carrying one ForegroundColorSpan.
 */
package com.kw13.app.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.model.bean.MessageTemplate

class PopupQuickReplyAdapter : BaseAdapter<PopupQuickReplyAdapter.ContentViewHolder, MessageTemplate>() {
    /**
     * Search text set by the caller; null or empty turns highlighting off, and rows change color
     * only when they are next bound.
     */
    var keywork: String? = null

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int, data: MessageTemplate) {
        holder.onBind(position, data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): ContentViewHolder {
        return ContentViewHolder(inflater.inflate(R.layout.item_chat_auto_complete, parent, false))
    }

    inner class ContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val highlightColor = ContextCompat.getColor(view.context, R.color.theme)

        val textView: TextView = view as TextView

        fun onBind(position: Int, data: MessageTemplate) {
            // A recycled row must be cleared here, otherwise it would keep the previous template's
            // text.
            if (TextUtils.isEmpty(data.content)) {
                textView.text = ""
                return
            }
            if (TextUtils.isEmpty(keywork) || data.content!!.indexOf(keywork!!) < 0) {
                textView.text = data.content
            } else {
                val string = SpannableString(data.content)
                // Only the first occurrence gets the span: for content "hello world" and keywork
                // "wor", start is 6 and end is 9, so exactly "wor" is colored.
                val start = data.content!!.indexOf(keywork!!)
                val end = start + keywork!!.length
                string.setSpan(ForegroundColorSpan(highlightColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                textView.text = string
            }
        }
    }
}
