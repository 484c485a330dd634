/*
 * Data-binding adapters that format TextView content. They colour parts of a rank message, cap a
 * count, colour the current value in a counter, choose an empty-list message and colour a
 * verification state. Each adapter writes only to the TextView passed in.
 */
package com.kw13.app.binding

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.kw13.app.R
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.bean.DoctorBean
import com.kw13.app.model.push.FilterOrderEvent
import kotlin.jvm.JvmStatic

object TextViewAttrAdapter {
    /**
     * All three attributes are required. The before span uses the first match and the now span
     * uses the last. For example, text "from 5 to 3" with before "5" and now "3" colours the
     * characters at index 5 and index 10.
     */
    @BindingAdapter("android:text", "before", "now")
    @JvmStatic
    fun setActivityInfo(textView: TextView, text: String?, before: String?, now: String?) {
        // If any of the three strings is null or empty, the text is shown unstyled; the else
        // branch can treat all three as non-null.
        if (text.isNullOrEmpty() || before.isNullOrEmpty() || now.isNullOrEmpty()) {
            textView.text = text
        } else {
            val indexBefore = text.indexOf(before)
            val indexNow = text.lastIndexOf(now)
            val color = ContextCompat.getColor(textView.context, R.color.activity_rank_info)
            //设置不同的部分颜色
            val spannableString = SpannableString(text)
            // A value not found in the text (index -1) is simply left uncoloured.
            if (indexBefore >= 0) spannableString.setSpan(ForegroundColorSpan(color), indexBefore, indexBefore + before.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (indexNow >= 0) spannableString.setSpan(ForegroundColorSpan(color), indexNow, indexNow + now.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = spannableString
        }
    }

    @BindingAdapter("applyCount")
    @JvmStatic
    fun setApplyCount(textView: TextView, count: Int) {
        // 100 or more shows "99+", e.g. 100 gives "99+", while 99 and below print unchanged.
        textView.text = if (count > 99) "99+" else count.toString()
    }

    @BindingAdapter(value = ["contentCount", "max"], requireAll = true)
    @JvmStatic
    fun setContentCount(textView: TextView, count: Int, max: Int) {
        val context = textView.context
        val spannableString = SpannableStringBuilder(context.getString(R.string.content_count, count, max))
        // Colours as many leading characters as the count has digits, e.g. count 12 colours the
        // first 2. This matches the count only when the content_count format puts it first.
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme)), 0, count.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannableString
    }

    @BindingAdapter(value = ["orderList", "orderFilter"])
    @JvmStatic
    fun setOrderFilterEmptyText(textView: TextView, list: List<Any?>?, filter: FilterOrderEvent?) {
        when {
            // A null or empty list shows the view. empty_order is used only when a filter exists
            // with manufactureId -1 and an empty key. A null filter or any other filter gives
            // empty_order_filter.
            list == null || list.isEmpty() -> {
                textView.visibility = View.VISIBLE
                if (filter != null && filter.manufactureId == -1 && !isNotNullOrEmpty(filter.key)) {
                    textView.setText(R.string.empty_order)
                } else {
                    textView.setText(R.string.empty_order_filter)
                }
            }
            else -> {
                textView.visibility = View.GONE
            }
        }
    }

    @BindingAdapter("verifyState")
    @JvmStatic
    fun setVerifyState(textView: TextView, doctor: DoctorBean?) {
        // With a null doctor, the view keeps whatever text and colour it had before.
        if (doctor != null) {
            textView.text = textView.resources.getString(R.string.verify_state_text_format, doctor.verify_state_text)
            when (doctor.verify_state) {
                "Verifying" -> {
                    textView.setTextColor(ContextCompat.getColor(textView.context, R.color.verifying))
                }
                "Pass" -> {
                    textView.setTextColor(ContextCompat.getColor(textView.context, R.color.pass))
                }
                else -> {
                    textView.setTextColor(ContextCompat.getColor(textView.context, R.color.not_pass))
                }
            }
        }
    }
}
