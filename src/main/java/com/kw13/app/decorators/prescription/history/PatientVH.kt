/*
 * Binds PatientBean items into list rows inflated from item_my_patient and reports row taps
 * through the onClick callback.
 */
package com.kw13.app.decorators.prescription.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.kw13.app.R
import com.kw13.app.extensions.loadImg
import com.kw13.app.model.bean.PatientBean
import me.drakeet.multitype.ItemViewBinder

class PatientVH(val onClick: (PatientBean) -> Unit) : ItemViewBinder<PatientBean, UniversalRVVH>() {
    private fun onItemClicked(item: PatientBean, view: View) {
        onClick(item)
    }

    override fun onBindViewHolder(holder: UniversalRVVH, item: PatientBean) {
        val cv = holder.convertView
        // A null avatar is passed on as an empty string.
        cv.findViewById<ImageView>(R.id.icon_iv).loadImg(item.avatar ?: "")
        cv.findViewById<TextView>(R.id.name_tv).text = item.name
        cv.findViewById<TextView>(R.id.sex_tv).text = item.sex
        // Cleared on every bind because a recycled row would otherwise keep an earlier patient's
        // age.
        cv.findViewById<TextView>(R.id.age_tv).text = ""
        item.age?.let {
            // Age 30 shows as "30岁"; with no age this view stays empty.
            cv.findViewById<TextView>(R.id.age_tv).text = "${it}岁"
        }
        cv.findViewById<TextView>(R.id.phone_tv).text = item.phone

        // Set again on each bind so a tap reports the item currently shown in a recycled row.
        cv.setOnClickListener { onItemClicked(item, it) }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UniversalRVVH {
        return UniversalRVVH.getHolder(inflater.inflate(R.layout.item_my_patient, parent, false))
    }
}
