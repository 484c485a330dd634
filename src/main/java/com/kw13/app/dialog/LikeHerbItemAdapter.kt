/*
 * Binds one similar herb per row with its name, its weight plus unit and a selection icon, and
 * toggles that herb's similarSelected flag on tap.
 */
package com.kw13.app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.kw13.app.R
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.HerbsBean

class LikeHerbItemAdapter(context: Context, private val changeCallBack: () -> Unit) : UniversalRVAdapter<HerbsBean>(context, R.layout.item_herb_like_change) {

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: UniversalRVVH?, item: HerbsBean, position: Int) {
        holder?.also {
            it.setText(R.id.tvName, item.name.safeValue())
            // The weight's string form is followed directly by the unit, with no space between
            // them.
            it.setText(R.id.tvWeight, item.weight.toString() + item.unit)
            (it.getView(R.id.ivSelection) as ImageView).isSelected = item.similarSelected
            it.setOnClickListener {
                // The flag lives on the bean itself, so it survives rebinding. The full refresh
                // redraws the icon, and changeCallBack runs afterwards, so it sees the new value.
                item.similarSelected = !(item.similarSelected)
                notifyDataSetChanged()
                changeCallBack()
            }
        }
    }
}
