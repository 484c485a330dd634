/*
 * Shows string tags in a grid with at most one highlighted. The highlight follows a stored index
 * that is compared with each holder's layout position.
 */
package com.kw13.app.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kw13.app.R

class SimpleTagCheckAdapter(selectIndex: Int? = -1) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_grid_check) {

    /**
     * The default is -1, so no row matches and nothing starts selected. A null index also selects
     * nothing.
     */
    private var selectIndex = selectIndex

    fun select(index: Int) {
        selectIndex = index
        // Rebinds every row so the previously highlighted tag is cleared.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<TextView>(R.id.tv_tag).run {
            text = item
            isSelected =
                this@SimpleTagCheckAdapter.selectIndex != null && holder.layoutPosition == selectIndex
        }
    }
}
