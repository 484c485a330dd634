/*
 * Binds a DoctorArticle into an item_doctor_article row. When the article is flagged exclusive or
 * hot, the title gets a rounded, colored gradient label in front of it; otherwise it only gets a
 * "·" prefix. The summary gets a bullet, and tapping the row passes the article to onItemClick. If
 * both flags are "Y", the exclusive label wins.
 */
package com.kw13.app.view.viewholder

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.kw13.app.R
import com.kw13.app.model.bean.DoctorArticle
import com.kw13.app.util.RoundBackgroundColorSpan
import com.kw13.lib.view.multitype.viewbinder.CommonBaseViewBinder

class ArticleViewBinder(
        private val onItemClick: ((DoctorArticle) -> Unit)?
) : CommonBaseViewBinder<DoctorArticle>(R.layout.item_doctor_article) {

    override fun onBindViewHolder(holder: UniversalRVVH, data: DoctorArticle) {
        if ("Y" == data.is_hot || "Y" == data.is_exclusive) {
            val tip: String
            val startColor: String
            val endColor: String
            if ("Y" == data.is_exclusive) {
                tip = "独家"
                startColor = "#12926E"
                endColor = "#79CD8F"
            } else {
                tip = "热门"
                startColor = "#F47A39"
                endColor = "#FFD44A"
            }
            // 独家/热门标签展示
            val span = RoundBackgroundColorSpan(Color.parseColor(startColor), Color.parseColor(endColor))
            val ss = SpannableString("$tip·${data.title}")
            // The span covers only indices 0 until tip.length, so only the two-character label is
            // drawn on the colored background; the "·" and the title stay plain.
            ss.setSpan(span, 0, tip.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            holder.setText(com.zenlenix.R.id.title_show, ss)
        } else {
            holder.setText(com.zenlenix.R.id.title_show, "·${data.title}")
        }
        holder.setText(R.id.description, "· ${data.summary}")

        // With a null onItemClick the row still takes clicks, but a click does nothing.
        holder.setOnClickListener {
            onItemClick?.invoke(data)
        }
    }
}
