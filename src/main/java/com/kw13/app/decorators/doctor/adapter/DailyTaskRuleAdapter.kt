package com.kw13.app.decorators.doctor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kw13.app.R

/**
 * The rules of the daily task page: each entry is a heading ("任务门槛：") and its text.
 */
class DailyTaskRuleAdapter : BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.item_daily_rule) {
    override fun convert(holder: BaseViewHolder, item: Pair<String, String>) {
        holder.setText(R.id.tv_rule_title, item.first)
        holder.setText(R.id.tv_rule_content, item.second)
    }
}
