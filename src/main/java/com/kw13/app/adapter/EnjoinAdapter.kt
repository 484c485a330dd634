/*
 * Lists message templates, binding each template's content as the text of its row.
 */
package com.kw13.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.model.bean.MessageTemplate

/**
 * @description 常用语
 */
class EnjoinAdapter(list: MutableList<MessageTemplate>) :
    BaseAdapter<EnjoinAdapter.EnjoinViewHolder, MessageTemplate>(list) {

    override fun onBindViewHolder(holder: EnjoinViewHolder, position: Int, data: MessageTemplate) {
        holder.onBind(position, data)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): EnjoinViewHolder {
        return EnjoinViewHolder(
            inflater.inflate(R.layout.item_enjoin_common, parent, false)
        )
    }

    inner class EnjoinViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The root of item_enjoin_common is cast straight to TextView, so the layout's root must
         * be a TextView or creating a holder fails with ClassCastException.
         */
        private val textView = view as TextView

        fun onBind(position: Int, data: MessageTemplate) {
            textView.text = data.content
        }
    }
}
