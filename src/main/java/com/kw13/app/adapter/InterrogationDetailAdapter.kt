/*
 * Shows a list of inquiry sub-questions, mapping each question's type to one of three row kinds.
 * Radio and checkbox questions become option rows that list every option's text. The type "line"
 * becomes a plain separator, and every other type becomes a text row. The data-binding rows
 * receive the adapter's lifecycleOwner when created. onBindViewHolder forwards to the holder's own
 * onBind, then sets the background of option and text rows depending on whether the row sits at
 * the last position.
 */
package com.kw13.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.databinding.ItemInterrogationOptionBinding
import com.kw13.app.databinding.ItemInterrogationOptionItemBinding
import com.kw13.app.databinding.ItemInterrogationTextBinding
import com.kw13.lib.model.inquiry.InquirySubQuestions

class InterrogationDetailAdapter : BaseAdapter<InterrogationDetailAdapter.InterrogationViewHolder, InquirySubQuestions>() {
    companion object {
        const val VIEW_TYPE_OPTION = 1
        const val VIEW_TYPE_TEXT = 2
        const val VIEW_TYPE_LINE = 3
    }

    /**
     * Matching is by exact string. Unknown or null types fall through to the text row, so every
     * question gets some view.
     */
    override fun getItemViewType(position: Int): Int {
        val data = getItemData(position)
        return when (data.type) {
            InquirySubQuestions.TYPE_RADIO, InquirySubQuestions.TYPE_CHECKBOX -> VIEW_TYPE_OPTION
            "line" -> VIEW_TYPE_LINE
            else -> VIEW_TYPE_TEXT
        }
    }

    override fun onBindViewHolder(holder: InterrogationViewHolder, position: Int, data: InquirySubQuestions) {
        holder.onBind(position, data)

        // The background is set on every bind, in both directions, because a recycled holder may
        // have been the last row before. Line rows keep their own background.
        when (getItemViewType(position)) {
            VIEW_TYPE_OPTION, VIEW_TYPE_TEXT -> {
                val isLast = position == itemCount - 1
                // Only the final position gets the bg_circle_corner_white_bottom_6dp drawable, so
                // the list closes with that shape. All other rows stay plain white.
                if (isLast) {
                    holder.itemView.setBackgroundResource(R.drawable.bg_circle_corner_white_bottom_6dp)
                } else {
                    holder.itemView.setBackgroundResource(android.R.color.white)
                }

            }
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): InterrogationViewHolder {
        return when (viewType) {
            VIEW_TYPE_OPTION -> OptionViewHolder(
                inflater.inflate(
                    R.layout.item_interrogation_option,
                    parent,
                    false), lifecycleOwner)
            VIEW_TYPE_LINE -> {
                // The separator is built in code rather than inflated: a full-width view 1 pixel
                // high filled with the quick_reply_line colour.
                val lineView = View(parent.context)
                lineView.layoutParams =
                    RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                lineView.setBackgroundResource(R.color.quick_reply_line)
                LineViewHolder(lineView)
            }
            else -> TextViewHolder(
                inflater.inflate(
                    R.layout.item_interrogation_text,
                    parent,
                    false), lifecycleOwner)
        }
    }

    /**
     * The base onBind does nothing, so holders that don't override it, such as the separator, show
     * the same content for every item.
     */
    open class InterrogationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun onBind(position: Int, data: InquirySubQuestions) {

        }
    }

    class OptionViewHolder(view: View, lifecycleOwner: LifecycleOwner?) : InterrogationViewHolder(view) {
        val binding: ItemInterrogationOptionBinding = ItemInterrogationOptionBinding.bind(view)

        init {
            binding.lifecycleOwner = lifecycleOwner
        }

        override fun onBind(position: Int, data: InquirySubQuestions) {
            binding.data = data
            // Applies the new data to the views immediately, instead of on the next frame, so the
            // row shows this question before the option children are rebuilt.
            binding.executePendingBindings()
            // Recycled holders still hold the previous question's option views. Clearing them
            // first keeps options from piling up, and a null options list leaves the row with no
            // options.
            binding.optionLayout.removeAllViews()
            data.options?.forEach {
                val itemBinding = DataBindingUtil.inflate<ItemInterrogationOptionItemBinding>(
                    LayoutInflater.from(binding.root.context),
                    R.layout.item_interrogation_option_item,
                    binding.optionLayout,
                    false)
                itemBinding.text = it.text
                binding.optionLayout.addView(itemBinding.root)
            }
        }
    }

    class TextViewHolder(view: View, lifecycleOwner: LifecycleOwner?) : InterrogationViewHolder(view) {
        val binding: ItemInterrogationTextBinding = ItemInterrogationTextBinding.bind(view)

        init {
            binding.lifecycleOwner = lifecycleOwner
        }

        override fun onBind(position: Int, data: InquirySubQuestions) {
            binding.data = data
            binding.executePendingBindings()
        }
    }

    class LineViewHolder(view: View) : InterrogationViewHolder(view) {

    }
}
