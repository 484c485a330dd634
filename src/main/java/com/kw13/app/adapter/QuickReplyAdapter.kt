/*
 * Lists message templates through data binding, with an edit mode that shows edit and delete
 * controls on each row. Toggling editMode redraws every row, and each bind writes the current mode
 * into the row binding before binding the template. Edit and delete clicks go to the
 * OnOptionListener captured when the holder was made.
 */
package com.kw13.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.databinding.ItemMessageTemplateBinding
import com.kw13.app.model.bean.MessageTemplate

class QuickReplyAdapter : BaseAdapter<QuickReplyAdapter.ContentViewHolder, MessageTemplate>() {
    /**
     * Writing the same mode again is ignored, so it causes no redraw.
     */
    var editMode: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    var optionListener: OnOptionListener? = null

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int, data: MessageTemplate) {
        // A holder keeps the mode it was created with, so a reused holder is brought up to date
        // here after a mode change.
        DataBindingUtil.getBinding<ItemMessageTemplateBinding>(holder.itemView)?.editMode = editMode
        holder.onBind(position, data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): ContentViewHolder {
        // optionListener is read only when a holder is created, so optionListener
        // should be set before rows are created.
        return ContentViewHolder(inflater.inflate(R.layout.item_message_template, parent, false), editMode, optionListener)
    }

    class ContentViewHolder(view: View, editMode: Boolean, optionListener: OnOptionListener?) : RecyclerView.ViewHolder(view) {

        private val binding: ItemMessageTemplateBinding = ItemMessageTemplateBinding.bind(view)

        init {
            binding?.editMode = editMode
            binding?.editListener = View.OnClickListener {
                // The clicked control's parent must carry the row's MessageTemplate as its tag,
                // otherwise the cast throws.
                val item = it.parent as View
                val message = item.getTag() as MessageTemplate
                optionListener?.onEdit(message)
            }
            binding?.deleteListener = View.OnClickListener {
                val item = it.parent as View
                val message = item.getTag() as MessageTemplate
                optionListener?.onDelete(message)
            }
        }

        fun onBind(position: Int, data: MessageTemplate) {
            binding.data = data
            binding.executePendingBindings()
        }
    }

    interface OnOptionListener {
        fun onEdit(data: MessageTemplate)

        fun onDelete(data: MessageTemplate)
    }
}
