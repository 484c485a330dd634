/*
 * Lists consultations as numbered rows with a check icon that mirrors each item's selection flag.
 * Tapping a row flips that flag on the item object itself, so the caller reads the choices back
 * from its own list.
 */
package com.kw13.app.view.dialog

import android.content.Context
import android.widget.ImageView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.kw13.app.R
import com.kw13.app.model.Config

class ChangeInquiryAdapter(context: Context) :
    UniversalRVAdapter<Config.Consultation>(context, R.layout.item_inquiry) {

    override fun onBindViewHolder(
        holder: UniversalRVVH?,
        item: Config.Consultation?,
        position: Int,
    ) {
        if (item == null) return
        if (holder == null) return
        // The number is one-based, so position 0 with value "A" reads "1.A".
        holder.setText(R.id.tv_inquiry_name, (position + 1).toString() + "." + item.value)
        holder.getView<ImageView>(R.id.iv_inquiry_cb).isSelected = item.selection
        holder.setOnClickListener {
            // Any number of rows can be selected at once. The whole list is rebound, not just the
            // tapped row.
            item.selection = !item.selection
            notifyDataSetChanged()
        }
    }

}
