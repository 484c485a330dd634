/*
 * Renders each herb of a prescription as a tag in an auto-sized grid, combining name and weight
 * into one HTML string shown on tv_herb_name. The optional lackChecker, the item's isPackNumError
 * flag and its unitSame flag each recolour parts of that string with the same highlight colour and
 * toggle extra views. Every bind sets each view it touches explicitly, because recycled holders
 * keep whatever the previous item left. After binding, the row's measured width goes to
 * updateItemSpanSize, and the last position posts updateView so it runs after the current bind
 * pass.
 */
package com.kw13.app.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.StringUtils
import com.kw13.app.R
import com.kw13.app.extensions.formatNoZero
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.view.weight.AutoGridPRAdapter
import com.kw13.lib.utils.StringConverter

/**
 * 药方处方笺
 */
class HerbsPreviewAdapter(ctx: Context, val lackChecker: OnItemLackChecker?) : AutoGridPRAdapter<HerbsBean>(ctx, R.layout.item_edit_herbs_tag) {

    override fun onBindViewHolder(holder: UniversalRVVH, item: HerbsBean, position: Int) {
        val herbNameTv = holder.itemView.findViewById<TextView>(R.id.tv_herb_name)
        var name = StringUtils.changeBold(item.name)
        // A missing checker counts as not lacking, so without one no herb is ever marked.
        val lack = lackChecker?.hasLock(item) ?: false
        // In the lacking case the description is cleared and hidden here, and the later
        // description branch is skipped, so it stays hidden even for converted weights.
        if (lack) {
            herbNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lack, 0, 0, 0)
            name = StringUtils.changeColor("#EF5353", name)
            setVisible(holder.itemView.findViewById<ImageView>(R.id.ivHerbSign) , false)
            holder.itemView.findViewById<TextView>(R.id.txdesc).text = ""
            holder.itemView.findViewById<TextView>(R.id.txdesc).isVisible = false
        } else {
            // Clears the lack icon that a recycled view may still carry from an earlier item.
            herbNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        // For example, weight 10 with unit "g" gives "10g". The origin value uses formatNoZero on
        // origin_weightf and is only shown for converted weights below.
        val weightValue = "${item.weight}${item.unit}"
        val originWeightValue = "${formatNoZero(item.origin_weightf)}${item.unit}"
        var weightText = weightValue
        if (item.isPackNumError) {
            // 配伍装饭数量超范围
            weightText = StringUtils.changeColor("#EF5353", weightText)
            holder.itemView.findViewById<TextView>(R.id.tv_inconformity).isVisible = true
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_inconformity).isVisible = false
        }
        // A unit mismatch colours the name as well, and rebuilds the weight from the plain value,
        // which replaces any colouring applied just above.
        if (!item.unitSame) {
            name = StringUtils.changeColor("#EF5353", name)
            weightText = StringUtils.changeColor("#EF5353", weightValue)
        }
        val nameAndWeight = "$name $weightText"
        holder.setHtmlText(R.id.tv_herb_name, StringConverter.formatGToEN(nameAndWeight))
        // The converted-weight note appears only for herbs that are not lacking, and only when
        // isConvertWeight is set and weightf is above zero.
        if (!lack) {
            if (item.isConvertWeight && item.weightf > 0) {
                holder.itemView.findViewById<TextView>(R.id.txdesc).text =
                    StringConverter.formatGToEN("原饮片 $originWeightValue")
                holder.itemView.findViewById<TextView>(R.id.txdesc).isVisible = true
            } else {
                holder.itemView.findViewById<TextView>(R.id.txdesc).text = ""
                holder.itemView.findViewById<TextView>(R.id.txdesc).isVisible = false
            }
        }
        // The special-processing text is shown only when isY accepts isspecial and
        // special_manufacture is non-empty. Otherwise it is hidden and blanked.
        if (isY(item.isspecial) && item.special_manufacture.isNotNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.txspecial).isVisible = true
            holder.itemView.findViewById<TextView>(R.id.txspecial).text = item.special_manufacture
        } else {
            holder.itemView.findViewById<TextView>(R.id.txspecial).isVisible = false
            holder.itemView.findViewById<TextView>(R.id.txspecial).text = ""
        }
        // Each row reports its measured width so the grid adapter can choose how many columns it
        // spans.
        updateItemSpanSize(position, ViewUtils.measureViewWidth(holder.itemView))
        if (position == itemCount - 1) {
            // Posting defers updateView until after the current bind, so every earlier position
            // has already reported its width.
            holder.itemView.post {
                updateView(position)
            }
        }
    }
}
