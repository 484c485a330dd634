/*
 * Binds tab entries with their icon and name in one of two modes fixed at construction. In remove
 * mode a row shows the remove button only when its canHidden is "Y". Otherwise every row shows the
 * add button and never the remove button.
 */
package com.kw13.app.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kw13.app.R
import com.kw13.app.bean.HomeTab

/**
 * @description Tab
 */
class AuxiliaryTabChangeAdapter(private val isRemove: Boolean) :
    BaseQuickAdapter<HomeTab.TabData, BaseViewHolder>(R.layout.item_auxiliary_tab_change) {

    init {
        addChildClickViewIds(R.id.iv_remove)
        addChildClickViewIds(R.id.iv_add)
    }

    override fun convert(holder: BaseViewHolder, item: HomeTab.TabData) {
        holder.getView<ImageView>(R.id.iv_icon).setImageResource(item.icon)
        // The name view id comes from the library module's R, not this app's.
        holder.setText(com.kw13.lib.R.id.tv_name, item.name)
        if (isRemove) {
            holder.setVisible(R.id.iv_remove, "Y" == item.canHidden)
            holder.setVisible(R.id.iv_add, false)
        } else {
            holder.setVisible(R.id.iv_remove, false)
            holder.setVisible(R.id.iv_add, true)
        }
    }
}
