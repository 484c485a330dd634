/*
 * Single-choice list of inquiry entries, where checkedPosition marks the chosen row. Row clicks
 * and the row's own check handler both go through checked(), which redraws only the old and the
 * new row. refresh() preselects the entry flagged as patient default before passing the list to
 * the base adapter, and getItemChecked() reads the list at checkedPosition.
 */
package com.kw13.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.databinding.ItemInterrogationSelectBinding
import com.kw13.lib.model.inquiry.InquiryListBean

class InterrogationSelectAdapter : BaseAdapter<InterrogationSelectAdapter.InterrogationViewHolder, InquiryListBean.Inquiry>() {

    /**
     * Starts at 0, so the first row counts as chosen when no entry is marked default.
     */
    private var checkedPosition = 0

    init {
        setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClickListener(position: Int, view: View) {
                checked(position)
            }

        })
    }

    private fun checked(position: Int) {
        // Choosing the row that is already chosen changes nothing and triggers no redraw.
        if (position == checkedPosition)
            return
        val oldChecked = checkedPosition
        checkedPosition = position
        if (oldChecked >= 0)
            notifyItemChanged(oldChecked)
        notifyItemChanged(position)
    }

    fun getItemChecked(): InquiryListBean.Inquiry {
        return list[checkedPosition]
    }

    override fun refresh(list: List<InquiryListBean.Inquiry>?) {
        checkedPosition = 0
        // The loop never stops early, so with several defaults the last one wins; defaults at 1
        // and 3 give checkedPosition 3. A null list, or one with no default, leaves it at 0.
        list?.forEachIndexed { index, simpleInquiryBean ->
            run {
                if (simpleInquiryBean.is_patient_default==true) {
                    checkedPosition = index
                }
            }
        }
        super.refresh(list)
    }

    override fun onBindViewHolder(holder: InterrogationViewHolder, position: Int, data: InquiryListBean.Inquiry) {
        holder.onBind(position, data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): InterrogationViewHolder {
        val view = inflater.inflate(R.layout.item_interrogation_select, parent, false)
        return InterrogationViewHolder(view, lifecycleOwner)
    }

    inner class InterrogationViewHolder constructor(view: View, lifecycleOwner: LifecycleOwner?) : RecyclerView.ViewHolder(view) {

        private val binding = ItemInterrogationSelectBinding.bind(view)

        init {
            binding.lifecycleOwner = lifecycleOwner
        }

        fun onBind(position: Int, data: InquiryListBean.Inquiry) {
            binding.interrogation = data
            // The flag is recomputed on every bind, which is why checked() only has to notify the
            // two positions that changed.
            binding.checked = checkedPosition == position
            binding.checkedListener = View.OnClickListener {
                checked(position)
            }
            binding.executePendingBindings()
        }
    }
}
