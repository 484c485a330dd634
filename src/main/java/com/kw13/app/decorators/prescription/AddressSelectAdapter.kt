/*
 * A RecyclerView adapter that lists patient addresses. Each row shows the name, the phone, the
 * joined address and a default tag. The phone is masked through StringUtils.coverPhone when the
 * current doctor has need_hidephone set. Taps on the row and on its edit, delete and copy targets
 * hand the item to four optional callbacks. changeUpdateMode stores the mode and rebinds every
 * row, which is how the delete area follows the mode.
 */
package com.kw13.app.decorators.prescription

import android.annotation.SuppressLint
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.lang.StringUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setInvisible
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.PatientAddressInfoBean

class AddressSelectAdapter(activity: Context) : UniversalRVAdapter<PatientAddressInfoBean>(
    activity, R.layout.item_select_address_info
) {
    var isUpdateMode = false
    var onItemClick: ((PatientAddressInfoBean) -> Unit)? = null
    var onItemEdit: ((PatientAddressInfoBean) -> Unit)? = null
    var onItemDelete: ((PatientAddressInfoBean) -> Unit)? = null
    var onItemCopy: ((PatientAddressInfoBean) -> Unit)? = null

    @SuppressLint("NotifyDataSetChanged")
    fun changeUpdateMode(isUpdate: Boolean) {
        isUpdateMode = isUpdate
        notifyDataSetChanged()
    }

    /**
     * This one LayoutParams object is reused by every bind, which sets its margins before
     * assigning it to the row.
     */
    var layoutParms = ConstraintLayout.LayoutParams(
        ConstraintLayout.LayoutParams.MATCH_PARENT,
        ConstraintLayout.LayoutParams.WRAP_CONTENT
    )

    override fun onBindViewHolder(holder: UniversalRVVH, item: PatientAddressInfoBean?, position: Int) {
        // Every row gets 8dp top and side margins, but only the last row also gets an 8dp bottom
        // margin. The gap between rows therefore comes from the top margins.
        if (position == itemCount - 1) {
            layoutParms.setMargins(dip2px(8), dip2px(8), dip2px(8), dip2px(8))
            holder.convertView.layoutParams = layoutParms
        } else {
            layoutParms.setMargins(dip2px(8), dip2px(8), dip2px(8), 0)
            holder.convertView.layoutParams = layoutParms
        }
        // A null item only gets its margins. Its texts, visibility and listeners are left as they
        // were last bound.
        if (item == null) {
            return
        }
        holder.setText(com.kw13.lib.R.id.tv_patient_name, item.name)
        val doctor = DoctorApp.getDoctor()
        val phoneNumber =
            if (doctor != null && doctor.need_hidephone) StringUtils.coverPhone(safeValue(item.phone)) else safeValue(item.phone)
        holder.setText(R.id.tv_patient_phone, phoneNumber)
        holder.setText(R.id.tv_patient_address, item.province + item.city + item.zone + item.address)
        setVisible(
            holder.getView(R.id.tv_default_tag), item.is_default == 1
        )
        setInvisible(holder.getView(R.id.tvEditAddress), item.is_creator)
        // The delete area's visibility depends on both update mode and is_creator, so rebinding
        // through changeUpdateMode is needed for it to change.
        setVisible(
            holder.getView(R.id.rlyDeleteArea), isUpdateMode && item.is_creator
        )

        // Listeners are set again on each bind and capture that bind's item, so a recycled row
        // reports its current item. An unset callback makes the tap do nothing.
        holder.setOnClickListener(R.id.address_info_item_view) {
            onItemClick?.invoke(item)
        }

        holder.setOnClickListener(R.id.tvEditAddress) {
            onItemEdit?.invoke(item)
        }

        holder.setOnClickListener(R.id.tvDeleteAddress) {
            onItemDelete?.invoke(item)
        }

        holder.setOnClickListener(R.id.tvCopyAddressInfo) {
            onItemCopy?.invoke(item)
        }
    }
}
