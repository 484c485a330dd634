/*
 * Shows patients as selectable rows with avatar, name, sex and age, and phone. The selection state
 * is the `checked` flag on each `PatientBean`, so tapping a row, `selectAll` and `unSelectAll` all
 * write that flag and redraw, and `getSelectPatient` reads it back from the adapter's list.
 */
package com.kw13.app.decorators.patient

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.kw13.app.R
import com.kw13.app.extensions.getSex
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.loadCircleImg
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.view.weight.BaseRecyclerAdapter

class AddPatientAdapter : BaseRecyclerAdapter<PatientBean>() {
    override fun getView(parent: ViewGroup, viewType: Int): View {
        return parent.inflate(R.layout.item_add_patient)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val view = holder.itemView
        val item = getItem(position)

        // The row's selected look mirrors the bean's flag, so a rebind after any change shows the
        // current state.
        view.findViewById<ImageView>(R.id.item_select_v).isSelected = item.checked
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        ivIcon.loadCircleImg(item.avatar, R.drawable.ic_patient_default)
        view.findViewById<TextView>(R.id.tvPatientName).text = item.name.safeValue()
        view.findViewById<TextView>(R.id.tvPatientInfo).text = "${item.sex.getSex()} ${item.age.safeValue()}岁"
        view.findViewById<TextView>(R.id.tvPatientPhone).text = item.phone.safeValue()

        // Tapping flips the flag on the bean itself and rebinds only this row instead of the whole
        // list.
        view.setOnClickListener {
            item.checked = !item.checked
            notifyItemChanged(position)
        }
    }

    fun selectAll() {
        list.forEach { it.checked = true }
        notifyDataSetChanged()
    }

    fun unSelectAll() {
        list.forEach { it.checked = false }
        notifyDataSetChanged()
    }

    /**
     * Returns the checked beans in list order, or an empty list when none are checked.
     */
    fun getSelectPatient(): List<PatientBean> {
        return list.filter { it.checked }
    }
}
