/*
 * Feeds a RecyclerView list of DoctorArticle rows and, when there is data, wraps it with one
 * header row and one footer row, so adapter positions sit one ahead of data positions.
 * getItemCount adds the two extra rows and getItemViewType picks header, footer or article by
 * position. getView inflates the matching layout. onBindViewHolder fills only article rows: it
 * gives exclusive or hot articles a gradient label before the title and forwards taps to
 * onItemClick.
 */
package com.kw13.app.decorators.doctor

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.model.bean.DoctorArticle
import com.kw13.app.util.RoundBackgroundColorSpan
import com.kw13.app.view.weight.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.item_doctor_article.view.*

/**
 *
 * @description 分类文章列表
 */
class DoctorArticleAdapter : BaseRecyclerAdapter<DoctorArticle>() {
    private var headerViewType = 0
    private val footerViewType = 1
    private val itemViewType = 2
    // Set by the owner to receive the tapped article; while it is null, taps do nothing.
    var onItemClick: ((DoctorArticle) -> Unit)? = null

    //有数据的时候,前后加两项头部尾部
    override fun getItemCount(): Int {
        val count = super.getItemCount()
        return if (count > 0) count + 2 else count
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> headerViewType
            // With three articles itemCount is 5, so position 0 is the header, 4 is the footer and
            // 1 to 3 are articles.
            itemCount - 1 -> footerViewType
            else -> itemViewType
        }
    }

    override fun getView(parent: ViewGroup, viewType: Int): View {
        return when (viewType) {
            itemViewType -> LayoutInflater.from(parent.context).inflate(R.layout.item_doctor_article, parent, false)
            headerViewType -> LayoutInflater.from(parent.context).inflate(R.layout.layout_category_article_header, parent, false)
            else -> LayoutInflater.from(parent.context).inflate(R.layout.layout_category_article_footer, parent, false)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == itemViewType) {
            // The header takes position 0, so position 1 binds data item 0.
            val item = getItem(position - 1)
            holder.itemView.apply {

                //修改文章列表标题的样式
                if ("Y" == item.is_hot || "Y" == item.is_exclusive) {
                    var text = ""
                    var start = ""
                    var end = ""
                    // Exclusive is checked first, so an article flagged both exclusive and hot
                    // gets the exclusive label and colors.
                    if ("Y" == item.is_exclusive) {
                        text = "独家"
                        start = "#12926E"
                        end = "#79CD8F"
                    } else {
                        text = "热门"
                        start = "#F47A39"
                        end = "#FFD44A"
                    }
                    val strValue = "$text·${item.title}"
                    val span = RoundBackgroundColorSpan(Color.parseColor(start), Color.parseColor(end))
                    val builder = SpannableString(strValue)
                    // The span covers only the label characters, so the separator and title stay
                    // unstyled.
                    builder.setSpan(span, 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    title_show.text = builder
                } else {
                    title_show.text = "·${item.title}"
                }
                summary_show.text = item.summary
                // itemCount - 2 is the last article row, just above the footer, so only its
                // divider is hidden.
                v_divider.visibility = if (position == itemCount - 2) View.INVISIBLE else View.VISIBLE

                onClick {
                    onItemClick?.invoke(item)
                }
            }
        }
    }
}
