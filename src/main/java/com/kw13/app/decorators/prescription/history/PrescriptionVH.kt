/*
 * Renders one PrescriptionBean as a row for a multitype RecyclerView adapter. onCreateViewHolder
 * inflates item_prescription_for_load, and onBindViewHolder fills the patient, diagnosis,
 * medicine, usage and date fields, handing each medicine group to setMedicines. The action passed
 * in decides whether only the load button or the whole row forwards the item to onClick.
 */
package com.kw13.app.decorators.prescription.history

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.extensions.formatNoZero
import com.kw13.app.extensions.hide
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.trimLineBreak
import com.kw13.app.model.IMedicine
import com.kw13.app.model.bean.PrescriptionBean
import me.drakeet.multitype.ItemViewBinder

/**
 * action is compared with Intent.ACTION_CHOOSER to pick the click target, and onClick receives the
 * bound item.
 */
class PrescriptionVH(
    val action: String,
    val onClick: (t: PrescriptionBean) -> Unit
) : ItemViewBinder<PrescriptionBean, UniversalRVVH>() {
    override fun onBindViewHolder(holder: UniversalRVVH, item: PrescriptionBean) {
        holder.convertView.let { view ->
            view.findViewById<TextView>(R.id.patient_name_show).setText(item.patient_name)
            // Sex and age are wrapped in parentheses, joined by a full-width comma, with 岁
            // appended to the age.
            view.findViewById<TextView>(R.id.patient_show)
                .setText("(${item.patient_sex}，${item.patient_age}岁)")
            // safeValue supplies 无 as the fallback text, and trimLineBreak is applied to the
            // result.
            view.findViewById<TextView>(R.id.diagnoses_show)
                .setText(item.diagnoses.safeValue("无").trimLineBreak())
            view.findViewById<TextView>(R.id.symptom_show)
                .setText(item.symptom.safeValue("无").trimLineBreak())
            view.findViewById<TextView>(R.id.herbs_show).let {
                // Herbs are formatted from compatValue, while medicines and products use value.
                setMedicines(it, item.herbs, view.findViewById<LinearLayout>(R.id.herbs_layout)) { "${it.name}${it.compatValue.formatNoZero()}${it.compatUnit}" }
            }
            view.findViewById<TextView>(R.id.medicine_show).let {
                setMedicines(it, item.medicines, view.findViewById<LinearLayout>(R.id.medicine_layout)) { "${it.name}${it.value.formatNoZero()}${it.compatUnit}" }
            }
            view.findViewById<TextView>(R.id.cpm_show).let {
                setMedicines(it, item.products, view.findViewById<LinearLayout>(R.id.cpm_layout)) { "${it.name}${it.value.formatNoZero()}${it.compatUnit}" }
            }
            (safe("用法：", item.herb_usage)
                    + safe("剂量:", item.dose)).let {
                // The usage and dose parts are concatenated first, and the combined string is
                // handed to setTextWithVisibility.
                ViewUtils.setTextWithVisibility(view.findViewById(R.id.dose_and_usage), it)
            }
            view.findViewById<TextView>(R.id.submit_date_show)
                .setText("开方时间：${item.created_at}")
            // In chooser mode only btn_load is clickable. Otherwise the whole row is clickable and
            // btn_load is hidden.
            if (Intent.ACTION_CHOOSER == action)
                view.findViewById<TextView>(R.id.btn_load).setOnClickListener { onClick(item) }
            else {
                view.setOnClickListener { onClick(item) }
                view.findViewById<TextView>(R.id.btn_load).hide()
            }
        }
    }

    /**
     * block formats each medicine, so the caller chooses which fields appear.
     */
    fun <T : IMedicine> setMedicines(
        textView: TextView,
        medicines: List<T>?,
        layout: View,
        block: (T) -> String
    ) {
        // The !! below depends on isAvailable having rejected a null list; a rejected list hides
        // the whole group layout.
        if (CheckUtils.isAvailable(medicines)) {
            ViewUtils.setVisible(layout, true)
            // Items that format as X and Y are shown as X、Y.
            textView.text = medicines!!.joinToString("、", transform = block)
        } else ViewUtils.setVisible(layout, false)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UniversalRVVH {
        return UniversalRVVH.getHolder(
            inflater.inflate(
                R.layout.item_prescription_for_load,
                parent,
                false
            )
        )
    }
}
