/*
 * Shows each patient label's group_name as a list item. With isShowDelete, every name except "未设置"
 * gets a trailing " x".
 */
package com.kw13.app.decorators.patient

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kw13.app.R
import com.kw13.app.model.bean.PatientGroupBean

class PatientLabelsAdapter( val  isShowDelete: Boolean = false) : BaseQuickAdapter<PatientGroupBean, BaseViewHolder>(R.layout.item_patient_label) {

    override fun convert(holder: BaseViewHolder, item: PatientGroupBean) {
        if (isShowDelete) {
            // The "未设置" entry always shows its bare name, even when isShowDelete is true.
            if ("未设置" == item.group_name) {
                holder.setText(R.id.label_tv, item.group_name.toString())
            } else {
                holder.setText(R.id.label_tv, item.group_name + " x")
            }
        } else {
            holder.setText(R.id.label_tv, item.group_name)
        }
    }
}
