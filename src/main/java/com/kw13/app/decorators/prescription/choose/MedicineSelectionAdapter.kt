/*
 * Binds each MedicineBean to a list row showing its name, spec, maker, price and a star rating.
 * Row taps are reported through the optional onItemClick callback.
 */
package com.kw13.app.decorators.prescription.choose

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.SafeValueUtils
import com.kw13.app.R
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.MedicineBean
import me.zhanghai.android.materialratingbar.MaterialRatingBar

/**
 * 选择成药 页面
 */
class MedicineSelectionAdapter(context: Context) : UniversalRVAdapter<MedicineBean>(context, R.layout.item_medicine_edit_select) {

    var onItemClick: ((MedicineBean) -> Unit)? = null

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: UniversalRVVH, item: MedicineBean, position: Int) {
        // 名字 规格 厂商 价格
        holder.setText(R.id.tv_medicine_name, item.name.safeValue())
        holder.setText(R.id.tv_medicine_spec, item.standard.safeValue())
        holder.setText(R.id.tv_medicine_factory, item.merchant.safeValue())
        holder.setText(R.id.tv_medicine_price, "¥" + item.roundPrice.safeValue())

        /*  星级 */
        val starHolder = holder.getView(R.id.lly_point_holder) as LinearLayout
        // starnum100 is capped at 99, so its tens digit gives whole stars and its units digit a
        // "+n" label. For example, 57 shows five stars and "+7", while 130 becomes 99 and shows
        // nine stars and "+9".
        var starNumber = SafeValueUtils.toInt(item.starnum100)

        if (starNumber >= 100) {
            starNumber = 99
        }
        // A value of zero or less hides the whole star area, and the rating views inside it are
        // left unchanged.
        starHolder.setVisible(starNumber > 0)

        if (starNumber.safeValue() > 0) {
            val ratingBar: MaterialRatingBar = holder.getView(R.id.rb_rating) as MaterialRatingBar
            val full = starNumber / 10
            val remain = starNumber % 10
            if (full > 0) {
                ratingBar.setVisible(true)
                ratingBar.numStars = full
                ratingBar.rating = full.toFloat()
            } else {
                // Values from 1 to 9 show no stars, only the "+n" label.
                ratingBar.setVisible(false)
            }
            val tvRemain: TextView = holder.getView(R.id.tvStartCount) as TextView
            tvRemain.text = "+$remain"
            tvRemain.setVisible(remain > 0)
        }

        // Taps do nothing while onItemClick is null.
        holder.setOnClickListener {
            onItemClick?.invoke(item)
        }
    }


}
