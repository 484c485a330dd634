/*
 * Lists patients in a popup, each row showing name, sex and age as one line, with a confirm button
 * that hands that row's patient to onSelect. Rows are inflated from item_patient_relation and
 * filled by ContentViewHolder through BaseAdapter's bind callback.
 */
package com.kw13.app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.extensions.getSex
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValueWhitNoEmpty
import com.kw13.app.model.response.GetPatientInfo

class PopupChangePatientRelationAdapter : BaseAdapter<PopupChangePatientRelationAdapter.ContentViewHolder, GetPatientInfo.Patients>() {

    /**
     * Set by the caller to receive the chosen patient; while it is null, pressing confirm does
     * nothing.
     */
    var onSelect: ((GetPatientInfo.Patients) -> Unit)? = null

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int, data: GetPatientInfo.Patients) {
        holder.onBind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): ContentViewHolder {
        return ContentViewHolder(inflater.inflate(R.layout.item_patient_relation, parent, false))
    }

    inner class ContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

         val nameText: TextView = view.findViewById(R.id.tvText)
         val confirmButton: TextView = view.findViewById(R.id.tvConfirm)

        @SuppressLint("SetTextI18n")
        fun onBind(data: GetPatientInfo.Patients) {
            nameText.text = "${data.name} ${data.sex.getSex()} ${data.age.safeValueWhitNoEmpty("0")}\u5c81"
            // Only the confirm button reports the choice; no listener for the rest of the row is
            // registered here.
            confirmButton.onClick {
                onSelect?.invoke(data)
            }
        }
    }
}
