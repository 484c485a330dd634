/*
 * Binds PatientBean rows that show a name, sex and age. A chat button in each row is registered as
 * a child click, so the host handles it through the adapter's child-click listener.
 */
package com.kw13.app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kw13.app.R
import com.kw13.app.extensions.getSex
import com.kw13.app.model.bean.PatientBean

class SameAccountAdapter : BaseQuickAdapter<PatientBean, BaseViewHolder>(R.layout.item_same_account) {

    init {
        // Taps on tv_chat are passed to the adapter's child-click listener rather than handled
        // here.
        addChildClickViewIds(R.id.tv_chat)
    }

    override fun convert(holder: BaseViewHolder, item: PatientBean) {
        // Prefers comment_name and falls back to name when it is null.
        holder.setText(R.id.tv_name, item.comment_name ?: item.name)
            .setText(R.id.tv_sex, getSex(item.sex))
        if (item.age != null) {
            holder.setText(R.id.tv_age, "${item.age}岁")
        } else {
            holder.setText(R.id.tv_age, "")
        }
    }
}
