/*
 * Feeds a list with up to three of a patient's prescriptions plus a trailing "show all" row.
 * getItemCount fixes the row count, getItemViewType marks the last row as the show-all type,
 * getView inflates the layout for that type, and onBindViewHolder fills the row and routes taps to
 * four callback properties. The callbacks are nullable, so taps do nothing until the host assigns
 * them.
 */
package com.kw13.app.decorators.patient

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zenlenix.utils.DateUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.getSex
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValueWhitNoEmpty
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.trimLineBreak
import com.kw13.app.model.response.GetPatientInfo
import com.kw13.app.view.weight.BaseRecyclerAdapter

class PatientPrescriptionAdapter : BaseRecyclerAdapter<GetPatientInfo.PrescriptionsBean>() {

    companion object {
        const val typePrescription = 0
        const val typeShowAll = 1
    }

    /**
     * Receives the tapped prescription's id, not its row position.
     */
    var onItemClick: ((Int) -> Unit)? = null
    var onShowAllClick: (() -> Unit)? = null
    var onAgainClick: ((GetPatientInfo.PrescriptionsBean) -> Unit)? = null
    var onShowLogistics: ((GetPatientInfo.PrescriptionsBean) -> Unit)? = null

    // At most three prescriptions are shown, followed by a "show all" row
    override fun getItemCount(): Int {
        // Below three prescriptions, the base count gets one extra row for show-all. From three
        // up, the count is pinned at four, so prescriptions after the third never bind.
        if (list.size < 3) {
            return super.getItemCount() + 1
        }
        return 4
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is always show-all, so prescriptions occupy positions 0 to
        // itemCount-2; with a count of 4, position 3 is show-all.
        if (position == itemCount - 1) {
            return typeShowAll
        }
        return typePrescription
    }

    override fun getView(parent: ViewGroup, viewType: Int): View {
        val view = if (viewType == typePrescription) {
            parent.inflate(R.layout.item_patient_relation_detail_prescription)
        } else {
            parent.inflate(R.layout.item_patient_relation_show_all)
        }
        // Overrides the inflated view's layout params so every row spans the parent's width and
        // wraps its height.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return view
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        if (getItemViewType(position) == typePrescription) {
            val item = getItem(position)
            // Parses created_at with one format and re-prints it with another before adding the
            // label.
            itemView.findViewById<TextView>(R.id.tvCreateTime).text =
                "开方时间：${
                    DateUtils.getStringByFormat(
                        DateUtils.getDateByFormat(
                            item.created_at,
                            DateUtils.dateFormatYMDHMS
                        ), DateUtils.dateFormatYMDHMSecond
                    )
                }"
            itemView.findViewById<TextView>(R.id.tvPatientInfo).text =
                "${item.patient_name} ${item.patient_sex.getSex()} ${item.patient_age ?: "0"}岁"
            itemView.findViewById<TextView>(R.id.tvDiagnose).text =
                item.diagnoses.safeValueWhitNoEmpty("无").trimLineBreak()
            itemView.findViewById<TextView>(R.id.tvSymptom).text =
                item.symptom.safeValueWhitNoEmpty("无").trimLineBreak()
            // 中药处方
            itemView.findViewById<LinearLayout>(R.id.llyHerbHolder).setVisible(item.herbs.isNotNullOrEmpty())
            if (item.herbs.isNotNullOrEmpty()) {
                // Two herbs, A with value 10 and unit g and B with 5 g, join to "A10g、B5g".
                itemView.findViewById<TextView>(R.id.tvHerbs).text = item.herbs.joinToString("、") {
                    "${it.name}${it.compatValue}${it.compatUnit}"
                }
            }
            // 西药处方
            itemView.findViewById<LinearLayout>(R.id.llyMedicineHolder).setVisible(item.medicines.isNotNullOrEmpty())
            if (item.medicines.isNotNullOrEmpty()) {
                // Western medicines and the products below use name*dose+unit instead of the herb
                // form.
                itemView.findViewById<TextView>(R.id.tvMedicines).text =
                    item.medicines.joinToString("、") {
                        "${it.name}*${it.dose}${it.unit}"
                    }
            }
            // 成药处方
            itemView.findViewById<LinearLayout>(R.id.llyCpmHolder).setVisible(item.products.isNotNullOrEmpty())
            if (item.products.isNotNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tvCpms).text = item.products.joinToString("、") {
                    "${it.name}*${it.dose}${it.unit}"
                }
            }
            // Each tap looks up getItem with the position captured when the row was bound.
            itemView.setOnClickListener {
                onItemClick?.invoke(getItem(position).id)
            }
            itemView.findViewById<TextView>(R.id.again_tv).onClick{
                onAgainClick?.invoke(getItem(position))
            }
            // The logistics button appears only when is_show_delivery passes isY.
            itemView.findViewById<TextView>(R.id.logistics_btn).setVisible(item.is_show_delivery.isY())
            itemView.findViewById<TextView>(R.id.logistics_btn).onClick{
                onShowLogistics?.invoke(getItem(position))
            }
            // The "again" button needs both the current user to be a doctor and the prescription's
            // can_again flag.
            itemView.findViewById<TextView>(R.id.again_tv).setVisible(DoctorApp.getDoctor().isDoctor() && item.can_again)

        } else {
            // The show-all row binds no data and only forwards taps to onShowAllClick.
            itemView.onClick {
                onShowAllClick?.invoke()
            }
        }

    }

}
