/*
 * Lists groups by name and keeps one of them selected. A click reports the position and item to
 * the listener, then moves the selected state from the previous row to the clicked one. Binding
 * marks the row holding checkItem again, so a recycled row shows the right state.
 */
package com.kw13.app.decorators.prescription.choose

import android.content.Context
import android.view.View
import android.widget.TextView

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.kw13.app.R
import com.kw13.app.model.response.IMedGroup

class GroupAdapter<Left : IMedGroup<*>>(ctx: Context) : UniversalRVAdapter<Left>(ctx, R.layout.item_herbs_method) {
    /**
     * The row currently shown as selected; it is reset when another row is clicked.
     */
    var checkedView: View? = null
    var checkItem: Left? = null
    private var clickListener: ((Int, Left) -> Unit)? = null

    fun onClick(block: (position: Int, item: Left) -> Unit) {
        this.clickListener = block
    }


    override fun onCreateViewHolder(holder: UniversalRVVH, viewType: Int) {
        super.onCreateViewHolder(holder, viewType)
        holder.setOnClickListener(View.OnClickListener {
            val left = holder.getItem<Left>(this)
            clickListener?.invoke(holder.adapterPosition, left)
            // 防止重复刷新
            if (left != checkItem) {
                checkedView?.isSelected = false
                it.isSelected = true
                checkedView = it
                checkItem = left
            }
        })
    }

    override fun onBindViewHolder(holder: UniversalRVVH, item: Left, position: Int) {
        val isSelect = checkItem == item
        if (isSelect) {
            // A rebind moves checkedView to the view now showing checkItem.
            checkedView = holder.itemView
        }
        holder.itemView.isSelected = isSelect
        (holder.convertView as TextView).text = item.name
    }
}
