/*
 * Binds ServiceBody rows with a value and a title. A description marker is shown only when a
 * description exists, and taps on it go to the adapter's child-click listener.
 */
package com.kw13.app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kw13.app.R
import com.kw13.app.bean.ServiceBody

class ServiceStatisticsAdapter : BaseQuickAdapter<ServiceBody, BaseViewHolder>(R.layout.item_service_statistics){

    init {
        // The host handles tv_has_desc taps through the child-click listener.
        addChildClickViewIds(R.id.tv_has_desc)
    }

    override fun convert(holder: BaseViewHolder, item: ServiceBody) {
        holder.setText(R.id.tv_value,item.value)
        holder.setText(R.id.tv_title,item.name)
        // A blank desc, such as empty or whitespace-only text, hides the marker entirely.
        holder.setGone(R.id.tv_has_desc, item.desc.isBlank())
    }
}
