/*
 * Binds patient rows inside a group: a circular avatar with a default image, the name, sex with
 * age, and phone. A null holder binds nothing. With a null item, each field comes from the
 * `safeValue`/`getSex` extensions applied to null.
 */
package com.kw13.app.decorators.patient

import android.content.Context
import android.widget.ImageView

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.kw13.app.R
import com.kw13.app.extensions.getSex
import com.kw13.app.extensions.loadCircleImg
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.PatientBean

class PatientGroupMemberAdapter(context: Context) : UniversalRVAdapter<PatientBean>(context, R.layout.item_patient_group_menber_tag) {

    override fun onBindViewHolder(holder: UniversalRVVH?, item: PatientBean?, position: Int) {
        holder?.let {
            holder.getView<ImageView>(R.id.ivIcon).loadCircleImg(item?.avatar, R.drawable.ic_patient_default)
            it.setText(R.id.tv_name, item?.name.safeValue())
            // This text uses the lib module's `R` for `tvPatientInfo`. It reads as the sex text, a
            // space, then the age followed by "岁".
            it.setText(com.kw13.lib.R.id.tvPatientInfo, "${item?.sex.getSex()} ${item?.age.safeValue()}岁")
            it.setText(R.id.tv_phone, item?.phone.safeValue())

        }
    }
}
