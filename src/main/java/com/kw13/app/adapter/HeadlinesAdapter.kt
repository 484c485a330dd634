/*
 * Shows headline items through data binding and forwards share and love taps to an
 * OnOptionListener given at construction. Each holder installs its click listeners once. Those
 * listeners read the Headlines from the clicked view's tag rather than from the bound position, so
 * the layout must set that tag from the bound item. The last row hides its divider and gets a
 * background with rounded bottom corners. Other rows show the divider on white.
 */
package com.kw13.app.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.databinding.ItemHeadlinesBinding
import com.kw13.app.model.response.Headlines

/**
 * @description 头条列表
 */
class HeadlinesAdapter(private val listener: OnOptionListener) :
    BaseAdapter<HeadlinesAdapter.HeadlinesViewHolder, Headlines>() {

    /**
     * itemCount is read when the row is bound. For example, with 5 items only position 4 counts as
     * last.
     */
    private fun isLastPosition(position: Int) = position == itemCount - 1

    override fun onBindViewHolder(holder: HeadlinesViewHolder, position: Int, data: Headlines) {
        holder.onBind(position, data, isLastPosition(position))
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): HeadlinesViewHolder {
        return HeadlinesViewHolder(
            inflater.inflate(R.layout.item_headlines, parent, false),
            listener
        )
    }

    class HeadlinesViewHolder(view: View, private val listener: OnOptionListener) :
        RecyclerView.ViewHolder(view) {

        private val binding: ItemHeadlinesBinding = ItemHeadlinesBinding.bind(view)

        init {
            binding.shareListener = View.OnClickListener {
                val headlines = it.tag as Headlines
                listener.onShare(headlines, it)
            }
            binding.loveListener = View.OnClickListener {
                val headlines = it.tag as Headlines
                listener.onLove(headlines)
            }
        }

        fun onBind(position: Int, data: Headlines, isLastPosition: Boolean) {
            binding.headlines = data
            // executePendingBindings applies the new item to the views now rather than on the next
            // frame.
            binding.executePendingBindings()

            if (isLastPosition) {
                binding.line.visibility = View.GONE
                binding.root.setBackgroundResource(R.drawable.bg_circle_corner_bottom_8)
            } else {
                binding.line.visibility = View.VISIBLE
                binding.root.setBackgroundColor(Color.WHITE)
            }
        }
    }

    interface OnOptionListener {

        fun onShare(data: Headlines, view: View)

        fun onLove(data: Headlines)
    }
}
