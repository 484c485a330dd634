/*
 * Lists consultations in two modes. In edit mode each row offers a remove or an add icon,
 * depending on hasRemoved. Outside edit mode the row shows a selection check that tapping toggles
 * on the item. The adapter never changes hasRemoved itself: it reports taps through onStateChange,
 * and the owner applies the change and passes new data back via updateEditMode.
 */
package com.kw13.app.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.Config

class ChangeInquiryAdapter2(context: Context) :
    UniversalRVAdapter<Config.Consultation>(context, R.layout.item_change_inquiry) {

    /**
     * The flag is true when the add icon was tapped and false when the remove icon was tapped.
     */
    var onStateChange: ((consultation: Config.Consultation, add: Boolean) -> Unit)? = null
    private var editMode: Boolean = false

    @SuppressLint("NotifyDataSetChanged")
    fun updateEditMode(isEditMode: Boolean, data: List<Config.Consultation>) {
        this.editMode = isEditMode
        setData(data)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(
        holder: UniversalRVVH?,
        item: Config.Consultation?,
        position: Int,
    ) {
        if (holder == null) return
        // In edit mode a non-null item shows exactly one of the two icons; outside edit mode, or
        // for a null item, neither is shown.
        val showIvRemove = editMode && item != null && !item.hasRemoved
        val showIvAdd = editMode && item != null && item.hasRemoved
        holder.setVisible(R.id.ivRemove, showIvRemove)
        holder.setVisible(R.id.ivAdd, showIvAdd)
        // The selection check is hidden throughout edit mode, whatever the item's selection flag.
        holder.setVisible(R.id.ivSelected, !editMode)
        // Removed items, those offering add, are greyed to #999999; all others use #333333.
        holder.setTextColor(
            com.kw13.lib.R.id.tvContent,
            if (showIvAdd) Color.parseColor("#999999") else Color.parseColor("#333333")
        )
        holder.setText(com.kw13.lib.R.id.tvContent, item?.value.safeValue())
        holder.getView<ImageView>(R.id.ivSelected).isSelected = item?.selection == true
        holder.getView<ImageView>(R.id.ivRemove).onClick { onStateChange?.invoke(item!!, false) }
        holder.getView<ImageView>(R.id.ivAdd).onClick { onStateChange?.invoke(item!!, true) }
        holder.setOnClickListener {
            // selection can only be toggled outside edit mode
            if (!editMode) {
                // For a null item s is false and the safe-call assignment does nothing, so only
                // the rebind happens.
                val s = item?.selection == true
                item?.selection = !s
                notifyDataSetChanged()
            }
        }
    }
}
