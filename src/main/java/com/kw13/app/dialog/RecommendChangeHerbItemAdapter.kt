package com.kw13.app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.kw13.app.R
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.HerbsBean

/**
 * Single-choice list of replacement herbs. The check image mirrors each item's selected flag, and
 * tapping a row makes it the only selected one.
 */
class RecommendChangeHerbItemAdapter(context: Context) : UniversalRVAdapter<HerbsBean>(context, R.layout.item_herb_lack_change) {

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: UniversalRVVH?, item: HerbsBean, position: Int) {
        holder?.run {
            setText(R.id.tvHerbDoctorBtn, item.name.safeValue())
            val imageView: ImageView = getView(R.id.ivSelection) as ImageView
            imageView.isSelected = item.selected
            setOnClickListener {
                // Marks every item whose id equals the tapped one and clears the rest. Items
                // sharing an id are therefore selected together.
                for (c in datas) {
                    c.selected = c.id == item.id
                }
                // A full refresh is needed because the item that lost its selection can be any
                // row.
                notifyDataSetChanged()
            }
        }
    }
}
