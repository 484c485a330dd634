/*
 * Lists at most three of a patient's cases followed by one "show all" row. getItemCount caps the
 * list, getItemViewType marks the last position as the show-all row, and getView inflates the
 * matching layout. onBindViewHolder fills the case rows and sends clicks to three nullable
 * callbacks set by the host, which do nothing while they are null.
 */
package com.kw13.app.decorators.patient

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.model.response.GetPatientInfo
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.utils.StringConverter

class PatientConsiliaAdapter : BaseRecyclerAdapter<GetPatientInfo.Consilia>() {

    /**
     * Gets the case id and is fired alike by the repeat button, the detail button and a tap on the
     * whole row.
     */
    var onDetailClick: ((id: Int) -> Unit)? = null
    var onShowAllClick: (() -> Unit)? = null
    var onCompareClick: ((model: GetPatientInfo.Consilia) -> Unit)? = null

    /**
     * One slot is added for the show-all row; with five cases the count is capped at 4, giving
     * three cases plus the show-all row.
     */
    override fun getItemCount(): Int {
        return if (list.size < 3) {
            super.getItemCount() + 1
        } else {
            4
        }
    }

    /**
     * Because this is tied to itemCount, the show-all row is always last, so with a count of 4 it
     * sits at position 3.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) {
            TYPE_SHOW_ALL
        } else {
            TYPE_CONSILIA
        }
    }

    override fun getView(parent: ViewGroup, viewType: Int): View {
        val view = if (viewType == TYPE_CONSILIA) {
            parent.inflate(R.layout.item_patient_consilia)
        } else {
            parent.inflate(R.layout.item_patient_relation_show_all)
        }
        // Forces full width and wrap-content height on every row, whatever params the inflated
        // view had.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return view
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = holder.itemView
        if (getItemViewType(position) == TYPE_CONSILIA) {
            // Positions before the show-all row index straight into the list, so rows keep the
            // list's order.
            val model = getItem(position)
            // Joins the name, the sex converted by StringConverter and the age with its unit
            // suffix, separated by spaces.
            val patientInfo =
                model.patient_name + " " + StringConverter.getSexZH(model.patient_sex) + " " + model.patient_age + "岁"
            item.findViewById<TextView>(R.id.tvConsiliaTitle).text = model.title
            item.findViewById<TextView>(R.id.tvPatientInfo).text = "患者：$patientInfo"
            item.findViewById<TextView>(R.id.tvTime).text = "时间：${model.diagnosis_time}"
            // Compare gets the whole model, while the other listeners get only its id.
            item.findViewById<TextView>(R.id.tvConsiliaComparison).onClick {
                onCompareClick?.invoke(model)
            }
            item.findViewById<TextView>(R.id.tvConsiliaAgain).onClick {
                onDetailClick?.invoke(model.id)
            }
            item.findViewById<TextView>(R.id.tvDetail).onClick {
                onDetailClick?.invoke(model.id)
            }
            // Listeners are set again on each bind, so a recycled view calls back with the model
            // of its current position.
            item.onClick {
                onDetailClick?.invoke(model.id)
            }
        } else {
            // The show-all row has no data to bind, only this click.
            item.onClick {
                onShowAllClick?.invoke()
            }
        }
    }

    /**
     * These view-type keys are compared in getView and onBindViewHolder to choose the layout and
     * the binding.
     */
    companion object {
        const val TYPE_CONSILIA = 0
        const val TYPE_SHOW_ALL = 1
    }
}
