/*
 * Shows DoctorBean rows for inviting doctors, each inflated from item_invite_doctor and filled
 * through data binding. The base adapter passes each row's data to onBindViewHolder, which
 * forwards it to the holder.
 */
package com.kw13.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.databinding.ItemInviteDoctorBinding
import com.kw13.app.model.bean.DoctorBean

class InviteDoctorAdapter : BaseAdapter<InviteDoctorAdapter.DoctorViewHolder, DoctorBean>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): DoctorViewHolder {
        val view = inflater.inflate(R.layout.item_invite_doctor, parent, false)
        return DoctorViewHolder(view)
    }

    public override fun onBindViewHolder(holder: DoctorViewHolder, position: Int, data: DoctorBean) {
        holder.onBind(position, data)
    }

    class DoctorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The binding is created once per holder from its inflated view, so recycled rows reuse
         * it.
         */
        val binding = ItemInviteDoctorBinding.bind(view)
        fun onBind(position: Int, data: DoctorBean) {
            binding.doctor = data
            // Applies the new doctor right away rather than on the next frame, so a recycled row
            // does not briefly show the previous doctor.
            binding.executePendingBindings()
        }

    }

}
