/*
 * Shows each ServiceBody as a row with its value and name, plus an exclamation icon that is hidden
 * when desc is blank and reports taps through the adapter's child click callback.
 */
package com.kw13.app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kw13.app.R
import com.kw13.app.bean.ServiceBody

class AccumulatedPointsAdapter :
    BaseQuickAdapter<ServiceBody, BaseViewHolder>(R.layout.item_accumulated_point) {

    init {
        addChildClickViewIds(R.id.iv_exclamation)
    }

    override fun convert(holder: BaseViewHolder, item: ServiceBody) {
        holder.setText(R.id.tvNumber, item.value)
        holder.setText(R.id.tvName, item.name)
        holder.setGone(R.id.iv_exclamation, item.desc.isBlank())
    }
}
