/*
 * Binds each CpmBean into a selectable row showing name, spec, function, price and stock text. The
 * spec, function and stock rows are hidden when their values are empty. starnum100 is turned into
 * a capped score shown as whole stars plus a "+n" remainder. Row taps are forwarded to
 * onItemClick.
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
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.CpmBean
import me.zhanghai.android.materialratingbar.MaterialRatingBar

class CpmSelectionAdapter(
    context: Context
) : UniversalRVAdapter<CpmBean>(context, R.layout.item_medicine_edit_select) {

    var onItemClick: ((CpmBean) -> Unit)? = null

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: UniversalRVVH, item: CpmBean, position: Int) {
        with(holder) {
            setText(R.id.tvName, item.name.safeValue())
            setText(R.id.tvSpec, item.standard.safeValue())
            setText(R.id.tvFunction, item.function.safeValue())
            setText(R.id.tvPrice, "¥" + item.getRoundPrice().safeValue())
            setText(R.id.tvInventory, item.stock_text.safeValue())
            holder.setVisible(R.id.tvSpec, item.standard.isNotNullOrEmpty())
            holder.setVisible(R.id.tvFunction, item.function.isNotNullOrEmpty())
            holder.setVisible(R.id.tvInventory, item.stock_text.isNotNullOrEmpty())

            val lly_point_holder = getView(R.id.lly_point_holder) as LinearLayout
            // The score is capped at 99, so the stars stay within 0–9 and the remainder within
            // 0–9.
            var point = SafeValueUtils.toInt(item.starnum100)
            if (point >= 100) {
                point = 99
            }
            // A score of zero or less hides the rating block entirely.
            lly_point_holder.setVisible(point > 0)

            if (point.safeValue() > 0) {
                val ratingBar = getView(R.id.rb_rating) as MaterialRatingBar
                // The tens digit gives the stars and the units digit gives the remainder. For 57
                // that is 5 stars and "+7". For 30 it is 3 stars with the "+0" label hidden. For 8
                // the stars are hidden and "+8" is shown. For 100, capped to 99, it is 9 stars and
                // "+9".
                val ratingCount = point / 10
                val surplusCount = point % 10
                if (ratingCount > 0) {
                    ratingBar.setVisible(true)
                    ratingBar.numStars = ratingCount
                    ratingBar.rating = ratingCount.toFloat()
                } else {
                    ratingBar.setVisible(false)
                }

                val startCountText = getView(R.id.tvStartCount) as TextView
                startCountText.text = "+$surplusCount"
                startCountText.setVisible(surplusCount > 0)
            }

            // The whole row is clickable, and nothing happens when onItemClick is unset.
            holder.setOnClickListener {
                onItemClick?.invoke(item)
            }
        }
    }
}
