/*
 * Shows a patient's inquiries, capped at three rows, and always ends with one row that opens the
 * full list. The row count and view type depend only on position, so the last position is always
 * the show-all row. Binding fills inquiry rows from getItem and sends their clicks to
 * onItemClickListener. The show-all row calls onShowAllClick, but only if one is set.
 */
package com.kw13.app.decorators.patient

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.kw13.app.R
import com.kw13.app.extensions.getSex
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.model.response.GetPatientInquiryList
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.utils.StringConverter

class InquiryAdapter : BaseRecyclerAdapter<GetPatientInquiryList.SimpleInquiryBean>() {

    var onItemClickListener: (GetPatientInquiryList.SimpleInquiryBean) -> Unit = {}
    var onShowAllClick: (() -> Unit)? = null

    // At most three inquiries, followed by the "show all" row
    override fun getItemCount(): Int {
        // Two inquiries give three rows, and zero give only the show-all row. Five or more give
        // four rows: positions 0 to 2 show inquiries and position 3 is show all.
        if (list.size < 3)
            return super.getItemCount() + 1
        return 4
    }

    override fun getItemViewType(position: Int): Int {
        if (position != itemCount - 1)
            return itemViewType
        return showAllViewType
    }

    override fun getView(parent: ViewGroup, viewType: Int): View {
        return when (viewType) {
            itemViewType -> parent.inflate(R.layout.item_patient_relation_detail_inquiry)
            else -> parent.inflate(R.layout.item_patient_relation_show_all)
        }.apply {
            // Both row types fill the parent's width and wrap their height.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseRecyclerAdapter.ViewHolder, position: Int) {
        val itemView = holder.itemView
        if (getItemViewType(position) == itemViewType) {
            getItem(position).let {
                itemView.findViewById<TextView>(R.id.tvPatientInfo).text = "${it.name} ${it.sex.getSex()} ${StringConverter.getAgeDetail(it.birthday)}"
                itemView.findViewById<TextView>(R.id.tvDescription).text = it.symptoms
                itemView.findViewById<TextView>(R.id.tvCreateTime).text = "填写时间：${it.create_date}"
                // The detail text and the whole row both report the item at this position, looked
                // up when the click happens.
                itemView.findViewById<TextView>(R.id.tvDetail).onClick { onItemClickListener(getItem(position)) }
                itemView.onClick { onItemClickListener(getItem(position)) }
            }
        } else itemView.onClick { onShowAllClick?.invoke() }
    }

    companion object {
        const val itemViewType = 0
        const val showAllViewType = 1
    }
}
