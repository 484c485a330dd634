/*
 * Lists filter choices as single-select rows: each Pair's first value is shown as the name, and
 * the row at selectedPosition is drawn checked. A row click comes through BaseAdapter's item click
 * listener to checked. That method moves the selection, redraws only the old and new rows, then
 * tells itemSelectListener. refresh resets the selection to the first row before replacing the
 * data.
 */
package com.kw13.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.databinding.ItemApplyFilterBinding
import com.kw13.app.listener.OnItemSelectListener

/**
 * @description 筛选结果
 */
class ApplyFilterAdapter(list: List<Pair<String, String?>>) :
    BaseAdapter<ApplyFilterAdapter.FilterViewHolder, Pair<String, String?>>(list) {

    /**
     * Starts at 0, so the first row shows as checked before any click, and again after every
     * refresh.
     */
    private var selectedPosition: Int = 0
    var itemSelectListener: OnItemSelectListener? = null

    init {
        setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, view: View) {
                checked(position)
            }
        })
    }

    private fun isSelected(position: Int): Boolean = selectedPosition == position

    private fun checked(position: Int) {
        // Tapping the row that is already checked causes no redraw and does not call
        // itemSelectListener.
        if (position == selectedPosition) {
            return
        }
        val oldPosition = selectedPosition
        selectedPosition = position
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition)
        }
        notifyItemChanged(selectedPosition)
        itemSelectListener?.onItemSelect(position)
    }

    override fun refresh(list: List<Pair<String, String?>>?) {
        selectedPosition = 0
        super.refresh(list)
    }

    inner class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding = ItemApplyFilterBinding.bind(view)

        fun onBind(position: Int, data: Pair<String, String?>, selected: Boolean) {
            binding.name = data.first
            binding.checked = selected
            binding.executePendingBindings()
        }
    }

    override fun onBindViewHolder(
        holder: FilterViewHolder,
        position: Int,
        data: Pair<String, String?>
    ) {
        holder.onBind(position, data, isSelected(position))
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): FilterViewHolder {
        return FilterViewHolder(inflater.inflate(R.layout.item_apply_filter, parent, false))
    }
}
