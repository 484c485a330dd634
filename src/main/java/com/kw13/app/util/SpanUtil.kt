/*
 * Helpers that style parts of a SpannableStringBuilder by colour, size or click handling, plus a
 * counter text whose leading number is tinted in the theme colour.
 */
package com.kw13.app.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.kw13.app.R

/**
 * SpanNable
 *
 */
object SpanUtil {

    /**
     * 设置不同颜色的文字
     */
    fun setTextColor(builder: SpannableStringBuilder, content: String, color: Int) {
        // Only the first occurrence of content is styled, and content must occur in builder. A
        // miss gives -1 as the start, which is not a valid span range.
        val startIndex = builder.indexOf(content)
        val endIndex = startIndex + content.length
        builder.setSpan(ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * 设置不同大小的文本
     */
    fun setTextSize(builder: SpannableStringBuilder, content: String, size: Int) {
        val startIndex = builder.indexOf(content)
        val endIndex = startIndex + content.length
        // The true flag makes size a dip value rather than raw pixels.
        builder.setSpan(AbsoluteSizeSpan(size, true), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * 设置不同的点击事件
     */
    fun setClick(builder: SpannableStringBuilder, content: String, clickSpan: ClickableSpan) {
        val startIndex = builder.indexOf(content)
        val endIndex = startIndex + content.length
        builder.setSpan(clickSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }



    fun setContentCount(textView: TextView, count: Int, max: Int) {
        val context = textView.context
        val strBuilder = SpannableStringBuilder(context.getString(R.string.content_count, count, max))
        // Tints the first count.toString().length characters, e.g. 2 for a count of 12. The
        // coloured part is exactly the number only if the content_count format begins with the
        // count.
        strBuilder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme)),
            0,
            count.toString().length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = strBuilder
    }
}
