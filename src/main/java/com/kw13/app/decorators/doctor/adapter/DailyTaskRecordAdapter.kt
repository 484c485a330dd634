/*
 * Fills each item_daily_record row from one DailyTask.Detail. The ID, patient name and dispensing
 * time go on three lines of tv_desc, and the row also shows the state name and the herb fee.
 */
package com.kw13.app.decorators.doctor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kw13.app.R
import com.kw13.app.bean.DailyTask

class DailyTaskRecordAdapter : BaseQuickAdapter<DailyTask.Detail, BaseViewHolder>(R.layout.item_daily_record) {
    override fun convert(holder: BaseViewHolder, item: DailyTask.Detail) {
        holder.setText(R.id.tv_desc, "ID：${item.id}" + "\n" + "患者：${item.patientName}" + "\n" + "配药时间：${item.pharmacyTime}")
        holder.setText(R.id.tv_state, item.stateName)
        holder.setText(R.id.tv_price, "草药药费￥${item.herbProductCreditTotal}")
    }
}
