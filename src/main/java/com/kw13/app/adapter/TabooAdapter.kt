/*
 * Shows CommentTag items as selectable tags in which position 0 acts as an exclusive default.
 * Choosing position 0 clears every other choice, and toggling any other tag deselects position 0.
 * Selection lives in a SparseBooleanArray keyed by position. getSelectItem, hasSelected and select
 * read or replace that array, and every change ends with a notify call so the views match it.
 */
package com.kw13.app.adapter

import android.util.SparseBooleanArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.model.bean.CommentTag

class TabooAdapter(data: List<CommentTag>) : BaseAdapter<TabooAdapter.EnjoinViewHolder, CommentTag>(data) {
    /**
     * Keys are adapter positions and values are selected flags; a missing key means not selected.
     */
    private val selectedItems = SparseBooleanArray()
    /**
     * Never reassigned, so it always equals the literal 0 used in checked.
     */
    private var defaultPosition: Int = 0

    init {
        // Position 0 starts selected.
        selectedItems.put(defaultPosition, true)
        setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, view: View) {
                checked(position)
            }
        })
    }

    private fun isItemSelected(i: Int) = if (selectedItems.indexOfKey(i) >= 0) selectedItems.get(i) else false

    /**
     * Handles a tap on a tag. A tap on the default resets the selection; a tap on any other tag
     * flips that tag and deselects the default.
     */
    private fun checked(position: Int) {
        if (position == defaultPosition) {
            clearSelect()
            return
        }
        // Example: with only 0 selected, tapping 3 sets 3 to true and 0 to false. Tapping 3 again
        // sets it to false, leaving nothing selected, because 0 is not restored.
        selectedItems.put(position, !selectedItems.get(position))
        notifyItemChanged(position)
        selectedItems.put(0, false)
        notifyItemChanged(0)
    }


    fun clearSelect() {
        selectedItems.clear()
        selectedItems.put(defaultPosition, true)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: EnjoinViewHolder, position: Int, data: CommentTag) = holder.onBind(position, data, isItemSelected(position))


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): EnjoinViewHolder =
            EnjoinViewHolder(inflater.inflate(R.layout.item_enjoin, parent, false))


    class EnjoinViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Requires the root of item_enjoin to be a TextView, or this cast throws.
        private val textView: TextView = view as TextView

        init {
            textView.gravity = Gravity.CENTER
        }

        fun onBind(position: Int, data: CommentTag, checked: Boolean) {
            textView.isSelected = checked
            textView.text = data.name
        }
    }

    /**
     * Returns tags in position order. Positions missing from the array read as false.
     */
    fun getSelectItem(): MutableList<CommentTag> {
        val selectItem = mutableListOf<CommentTag>()
        if (itemCount > 0) {
            for (i in 0 until itemCount) {
                if (selectedItems.get(i)) {
                    selectItem.add(getItemData(i))
                }
            }
        }
        return selectItem
    }

    fun hasSelected(): Boolean {
        if (selectedItems.size() == 0) {
            return false
        }
        // Keys stored as false do not count, so after the sequence traced in checked this returns
        // false.
        for (i in 0 until selectedItems.size()) {
            if (selectedItems.valueAt(i))
                return true
        }
        return false
    }

    /**
     * 选中指定标签
     */
    fun select(selectList: List<CommentTag>) {
        // Rebuilds the flag for every position, so tags not in selectList, including position 0,
        // end up unselected. Matching uses the equals method of CommentTag.
        for (value in data.withIndex()) {
            selectedItems.put(value.index, selectList.contains(value.value))
        }
        notifyDataSetChanged()
    }
}
