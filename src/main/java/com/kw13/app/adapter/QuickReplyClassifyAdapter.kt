/*
 * Shows quick-reply categories as a vertical tab list: the selected row is white and the rows
 * beside it get edge backgrounds. A tap reaches checked through the BaseAdapter listener; checked
 * stores the new index, redraws the rows around the old and new selection, then informs
 * itemSelectListener. Binding compares each position with selectedPosition to pick one of four
 * backgrounds.
 */
package com.kw13.app.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.databinding.ItemQuickReplyClassifyBinding
import com.kw13.app.listener.OnItemSelectListener
import com.kw13.app.model.response.QuickReplyClassify

class QuickReplyClassifyAdapter : BaseAdapter<QuickReplyClassifyAdapter.ClassifyViewHolder, QuickReplyClassify>() {
    /**
     * Starts at 0, so the first category is selected before any tap, and refresh resets it to 0.
     */
    var selectedPosition: Int = 0
    var itemSelectListener: OnItemSelectListener? = null

    init {
        setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, view: View) {
                checked(position)
            }
        })
    }

    /**
     * Repeat taps on the selected row return early, so itemSelectListener hears only real changes.
     */
    private fun checked(position: Int) {
        if (position == selectedPosition) return
        // The old index is kept so that the rows around it can be redrawn after selectedPosition
        // changes.
        val curr = selectedPosition
        //先设置新位置
        selectedPosition = position
        //再通知刷新: each row with its two neighbours, whose edge backgrounds follow the selection
        if (curr >= 0) notifyItemRangeChanged(maxOf(curr - 1, 0), 3)
        // Moving from 2 to 5 redraws rows 1 to 3 for the old selection and 4 to 6 for the new one;
        // near the top the start clamps to 0.
        notifyItemRangeChanged(maxOf(selectedPosition - 1, 0), 3)
        //回调位置变更
        itemSelectListener?.onItemSelect(selectedPosition)
    }

    override fun refresh(list: List<QuickReplyClassify>?) {
        selectedPosition = 0
        super.refresh(list)
    }


    override fun onBindViewHolder(holder: ClassifyViewHolder, position: Int, data: QuickReplyClassify) {
        holder.onBind(position, data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): ClassifyViewHolder {
        return ClassifyViewHolder(inflater.inflate(R.layout.item_quick_reply_classify, parent, false))
    }

    inner class ClassifyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding: ItemQuickReplyClassifyBinding = ItemQuickReplyClassifyBinding.bind(view)
        private val context: Context = binding.root.context

        /**
         * Each holder builds its own layered drawables, a white layer under the edge drawable, so
         * no drawable instance is shared between rows.
         */
        private val topBackground = LayerDrawable(arrayOf<Drawable?>(ColorDrawable(Color.WHITE), ContextCompat.getDrawable(context, R.drawable.classify_normal_top)))
        private val bottomBackground = LayerDrawable(arrayOf<Drawable?>(ColorDrawable(Color.WHITE), ContextCompat.getDrawable(context, R.drawable.classify_normal_bottom)))

        fun onBind(position: Int, data: QuickReplyClassify) {
            val checked = selectedPosition == position
            binding.checked = checked

            binding.name = data.explain
            binding.executePendingBindings()
            when {
                checked -> binding.root.setBackgroundColor(Color.WHITE)
                // With row 3 selected, row 2 gets bottomBackground and row 4 gets topBackground.
                position == selectedPosition - 1 -> binding.root.background = bottomBackground
                position == selectedPosition + 1 -> binding.root.background = topBackground
                else -> binding.root.setBackgroundResource(R.color.quick_reply_classify_bg_normal)
            }
        }
    }
}
