/*
 * Lists home tabs with their icon and name. The removable flag, fixed at construction, decides
 * whether rows offer a remove control or an add control. Both controls are registered as
 * child-click targets, so taps reach the host through the adapter's child click listener rather
 * than a listener inside this class.
 */
package com.kw13.app.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kw13.app.R
import com.kw13.app.bean.HomeTab

class HomeTabChangeAdapter(val removable: Boolean) : BaseQuickAdapter<HomeTab.TabData, BaseViewHolder>(R.layout.item_home_tab_change) {

    init {
        addChildClickViewIds(R.id.fl_remove)
        addChildClickViewIds(R.id.fl_add)
    }

    override fun convert(holder: BaseViewHolder, item: HomeTab.TabData) {
        holder.getView<ImageView>(R.id.iv_icon).setImageResource(item.icon)
        holder.setText(com.kw13.lib.R.id.tv_name, item.name)
        if (removable) {
            // Only tabs whose canHidden is exactly "Y" get a remove control; any other value, null
            // included, hides it.
            holder.setVisible(R.id.fl_remove, item.canHidden == "Y")
            holder.setVisible(R.id.fl_add, false)
        } else {
            holder.setVisible(R.id.fl_remove, false)
            holder.setVisible(R.id.fl_add, true)
        }
    }
}
