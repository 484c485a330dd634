/*
 * Shows up to three medical records as detail rows, followed by one last "show all" row.
 * getItemCount caps the row count, and getItemViewType treats only the last position as the
 * show-all row. getView and onBindViewHolder build and fill each row by its type. Clicks on
 * records go to onItemClickListener with the tapped record, and a click on the last row goes to
 * onShowAllClick.
 */
package com.kw13.app.decorators.patient

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.model.request.MedicalRecord
import com.kw13.app.view.weight.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.item_patient_relation_detail_inquiry.view.*

class PatientMedicalRecordAdapter : BaseRecyclerAdapter<MedicalRecord>() {


    // Nullable, so the show-all row does nothing on click until this is set.
    var onShowAllClick: (() -> Unit)? = null
    // Defaults to a no-op, so record clicks need no null check.
    var onItemClickListener : (MedicalRecord) -> Unit = {}

    override fun getItemCount(): Int {
        // Below 3 records the count is the base count plus the show-all row. From 3 records on it
        // is fixed at 4, so with 5 records positions 0–2 show records and position 3 is the
        // show-all row.
        return if (list.size < 3) super.getItemCount() + 1 else 4
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is the show-all row and every earlier position is a record, so an
        // empty list still yields one show-all row.
        return if (position != itemCount - 1) VIEW_TYPE_DETAIL else VIEW_TYPE_SHOW_ALL
    }

    override fun getView(parent: ViewGroup, viewType: Int): View {
        val view = if (viewType == VIEW_TYPE_DETAIL) {
            parent.inflate(R.layout.item_patient_relation_detail_inquiry)
        } else {
            parent.inflate(R.layout.item_patient_relation_show_all)
        }
        // Full width, and height fitted to the content.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return view
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseRecyclerAdapter.ViewHolder, position: Int) {
        val view = holder.itemView
        if (getItemViewType(position) == VIEW_TYPE_DETAIL) {
            val record = getItem(position);
            view.tvPatientInfo.text =
                "${record.patientName} ${record.patientSex} ${record.patientAge}岁"
            view.tvDesc.text = "主诉:"
            view.tvDescription.text = record.complaint
            view.tvCreateTime.text = record.caseDate
            // Both the detail label and the whole row pass the record at this position to the same
            // listener.
            view.tvDetail.onClick {
                onItemClickListener(getItem(position))
            }
            view.onClick {
                onItemClickListener(getItem(position))
            }
        } else {
            view.onClick {
                onShowAllClick?.invoke()
            }
        }
    }

    companion object {
        const val VIEW_TYPE_DETAIL = 0
        const val VIEW_TYPE_SHOW_ALL = 1
    }
}
