/*
 * Shows inquiry entries in data-bound list rows. The adapter builds each holder with the inherited
 * lifecycle owner and the listener that is current at that moment. Each bind sets the row's
 * inquiry and an edit click handler, and that handler reports the row's inquiry back through the
 * listener.
 */
package com.kw13.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.databinding.ItemInterrogationDoctorBinding
import com.kw13.lib.model.inquiry.InquiryListBean

class InterrogationDoctorAdapter : BaseAdapter<InterrogationDoctorAdapter.InterrogationViewHolder, InquiryListBean.Inquiry>() {

    /**
     * Read only when a holder is created, so set it before the list is first laid out; holders
     * made earlier keep the value they were given, which may be null.
     */
    var onInterrogationListener: OnInterrogationListener? = null

    override fun onBindViewHolder(holder: InterrogationViewHolder, position: Int, data: InquiryListBean.Inquiry) {
        holder.onBind(position, data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): InterrogationViewHolder {
        val view = inflater.inflate(R.layout.item_interrogation_doctor, parent, false)
        return InterrogationViewHolder(view, lifecycleOwner,onInterrogationListener)
    }

    class InterrogationViewHolder constructor(view: View, lifecycleOwner: LifecycleOwner?,private val listener: OnInterrogationListener?) : RecyclerView.ViewHolder(view) {

        private val binding = ItemInterrogationDoctorBinding.bind(view)

        init {
            binding.lifecycleOwner = lifecycleOwner
        }

        fun onBind(position: Int, data: InquiryListBean.Inquiry) {
            binding.interrogation = data
            // A new handler is made on every bind so that a click reports the inquiry the row
            // shows now, not one from a recycled row; with a null listener the click does nothing.
            binding.editListener = View.OnClickListener {
                listener?.onSetDefaultClick(data)
            }
            binding.executePendingBindings()
        }
    }

    interface OnInterrogationListener {
        fun onSetDefaultClick(data: InquiryListBean.Inquiry)
    }
}
