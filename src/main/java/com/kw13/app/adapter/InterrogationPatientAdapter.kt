/*
 * Fills each patient inquiry row by finding its text views by id on every bind. It shows name,
 * sex, an age derived from the birthday, symptoms and the creation time. It also wires two
 * callbacks, one on the detail label and one on the whole row. Both callbacks default to empty
 * lambdas, so clicks before they are set do nothing.
 */
package com.kw13.app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kw13.app.R
import com.kw13.app.extensions.getSex
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.response.GetPatientInquiryList
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.utils.StringConverter

class InterrogationPatientAdapter : BaseRecyclerAdapter<GetPatientInquiryList.SimpleInquiryBean>() {
    var onItemClickListener: (GetPatientInquiryList.SimpleInquiryBean) -> Unit = {}
    var onDetailClickListener: (GetPatientInquiryList.SimpleInquiryBean) -> Unit = {}

    override fun getView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_patient_relation_detail_inquiry, parent, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.apply {
            findViewById<TextView>(R.id.tvPatientInfo).text = (item.name  + " " + item.sex.getSex() + " "+StringConverter.getAgeDetail(item.birthday))
            findViewById<TextView>(R.id.tvDescription).text = item.symptoms.safeValue()
            findViewById<TextView>(R.id.tvCreateTime).text = "填写时间：" + item.create_date
            // Both click handlers call getItem again with the captured position, so they receive
            // whatever item sits at that index when the click happens.
            findViewById<TextView>(R.id.tvDetail).onClick {
                onDetailClickListener.invoke(getItem(position))
            }
            onClick {
                onItemClickListener.invoke(getItem(position))
            }
        }
    }
}
