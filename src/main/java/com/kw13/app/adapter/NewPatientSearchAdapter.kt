/*
 * Binds patient search results in one of three layouts, checked in order. An account with members
 * shows a "含家属" line of member names. A row with families_text shows that text parsed as HTML. Any
 * other row shows the normal layout with sex, age, follow time and a follow tag. Every branch sets
 * the visibility of the same five views, because recycled holders may arrive with views left shown
 * by a different branch.
 */
package com.kw13.app.adapter

import android.text.Html
import android.text.SpannableStringBuilder
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kw13.app.R
import com.kw13.app.binding.ImageViewAttrAdapter
import com.kw13.app.extensions.getSex
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.visible
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.util.SpanUtil

class NewPatientSearchAdapter : BaseQuickAdapter<PatientBean, BaseViewHolder>(R.layout.item_patient_search) {
    override fun convert(holder: BaseViewHolder, item: PatientBean) {
        ImageViewAttrAdapter.loadCircleImage(
            holder.getView(R.id.iv_avatar),
            item.avatar,
            ContextCompat.getDrawable(context, R.drawable.ic_patient_default)
        )
        // comment_name, when it is not null, is shown in place of name.
        holder.setText(R.id.tv_name, (item.comment_name ?: item.name))
        val sameAccountView = holder.getView<TextView>(R.id.tv_same_account)

        if(!item.members.isNullOrEmpty()){
            sameAccountView.visible()
            holder.setVisible(R.id.group_normal, false)
            holder.setVisible(R.id.tv_time_active, false)
            holder.setVisible(R.id.tv_family, false)
            holder.setVisible(R.id.tv_follow_tag, false)
            val spanned = SpannableStringBuilder()
            spanned.append("含家属 ")
            // Names are joined with "、", with none after the last, so members A and B give "含家属
            // A、B".
            item.members.forEachIndexed { index, bean ->
                if(index != item.members.size - 1) {
                    spanned.append("${bean.name}、")
                }else{
                    spanned.append(bean.name)
                }
            }

            // The "含家属 " prefix and the light_gray_8 color are passed to SpanUtil on the builder
            // before it is assigned to the view.
            SpanUtil.setTextColor(spanned, "含家属 ", ContextCompat.getColor(context, R.color.light_gray_8))
            sameAccountView.text = spanned
            // Returning here skips both the families_text branch and the normal branch.
            return
        }

        if (item.families_text.isNullOrBlank()) {
            sameAccountView.gone()
            holder.setVisible(R.id.group_normal, true)
            holder.setVisible(R.id.tv_time_active, true)
            holder.setText(R.id.tv_sex, getSex(item.sex))
            if (item.age != null) {
                // The age value is suffixed with "岁", so "35" shows as "35岁"; a null age clears
                // the field, so a recycled row shows no stale age.
                holder.setText(R.id.tv_age, item.age + "岁")
            } else {
                holder.setText(R.id.tv_age, "")
            }
            holder.setText(R.id.tv_time_active, safeValue(item.follow_time))
            // Both tags are hidden first, and then follow_tag re-shows at most one. "未关注" shows
            // the follow tag; "同账号家属" shows the family label and also hides the active time; any
            // other value leaves both hidden.
            holder.setVisible(R.id.tv_follow_tag, false)
            holder.setVisible(R.id.tv_family, false)
            if (item.follow_tag == "未关注") {
                holder.setVisible(R.id.tv_follow_tag, true)
                holder.setVisible(R.id.tv_family, false)
                holder.setText(R.id.tv_follow_tag, item.follow_tag)
            } else if (item.follow_tag == "同账号家属") {
                holder.setVisible(R.id.tv_follow_tag, false)
                holder.setVisible(R.id.tv_family, true)
                holder.setVisible(R.id.tv_time_active, false)
                holder.setText(R.id.tv_family, item.follow_tag);
            }
        } else {
            sameAccountView.visible()
            // families_text goes through Html.fromHtml, so markup inside it is rendered as styled
            // text.
            sameAccountView.text = Html.fromHtml(item.families_text)
            holder.setVisible(R.id.group_normal, false)
            holder.setVisible(R.id.tv_time_active, false)
            holder.setVisible(R.id.tv_family, false)
            holder.setVisible(R.id.tv_follow_tag, false)
        }
    }
}
