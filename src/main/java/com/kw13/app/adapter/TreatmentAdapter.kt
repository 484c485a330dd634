/*
 * Binds Treatment rows through data binding, with three clickable areas per row. Each holder
 * receives one fixed forwarding listener that passes clicks on to whatever onTreatmentListener is
 * set at the moment of the click. The listener can therefore be set or replaced after rows exist,
 * and while it is null, clicks do nothing.
 */
package com.kw13.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.databinding.ItemTreatmentBinding
import com.kw13.app.extensions.loadCircleImg
import com.kw13.app.model.response.Treatment

class TreatmentAdapter : BaseAdapter<TreatmentAdapter.TreatmentViewHolder, Treatment>() {

    var onTreatmentListener: OnTreatmentListener? = null

    /**
     * Holders keep this object rather than onTreatmentListener, so replacing the public listener
     * needs no rebinding.
     */
    private val forwardingListener = object : OnTreatmentListener {
        override fun onPrescriptionClick(data: Treatment) {
            onTreatmentListener?.onPrescriptionClick(data)
        }

        override fun onPrescriptionDetailClick(data: Treatment) {
            onTreatmentListener?.onPrescriptionDetailClick(data)
        }

        override fun onDetailClick(data: Treatment) {
            onTreatmentListener?.onDetailClick(data)
        }
    }

    override fun onBindViewHolder(holder: TreatmentViewHolder, position: Int, data: Treatment) =
            holder.onBind(position, data)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): TreatmentViewHolder =
            TreatmentViewHolder(inflater.inflate(R.layout.item_treatment, parent, false), lifecycleOwner, forwardingListener)

    class TreatmentViewHolder(view: View, lifecycleOwner: LifecycleOwner?, private val listener: OnTreatmentListener?) : RecyclerView.ViewHolder(view) {

        // Requires item_treatment to be a data-binding layout.
        private val binding: ItemTreatmentBinding = ItemTreatmentBinding.bind(view)

        init {
            // Lets the binding observe LiveData in the layout for this owner; while it is null, no
            // such observation takes place.
            binding.lifecycleOwner = lifecycleOwner
        }

        fun onBind(position: Int, data: Treatment) {
            binding.treatment = data
            itemView.findViewById<ImageView>(R.id.icon).loadCircleImg(data.imageUrl, R.drawable.ic_patient_rect_default)
            // The lambdas capture this bind's data, so a recycled holder reports its current item.
            binding.prescriptionListener = View.OnClickListener { listener?.onPrescriptionClick(data) }
            binding.prescriptionDetailListener = View.OnClickListener { listener?.onPrescriptionDetailClick(data) }
            binding.detailListener = View.OnClickListener { listener?.onDetailClick(data) }

            // Applies the bound values right away rather than on the next frame, so a recycled row
            // does not briefly show old content.
            binding.executePendingBindings()
        }
    }

    interface OnTreatmentListener {
        fun onPrescriptionClick(data: Treatment)

        fun onPrescriptionDetailClick(data: Treatment)

        fun onDetailClick(data: Treatment)
    }
}
