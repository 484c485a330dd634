/*
 * Custom row view showing a title at the start and a subtitle at the end, both vertically centred
 * on a white background. Callers fill it by assigning `title` and `subTitle`, which write straight
 * into the two child `TextView`s. Height is always fixed at 49dp, whatever the parent asks for.
 */
package com.kw13.app.decorators.patient

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.getResColor

class PatientDetailView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val titleView: TextView = TextView(context)
    private val subTitleView: TextView = TextView(context)
    private val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Write-only: reading `title` (or `subTitle`) throws `IllegalStateException`, so callers may
     * only assign it.
     */
    var title: String
        get() = throw IllegalStateException("can not get")
        set(value) {
            titleView.text = value
        }

    var subTitle: String
        get() = throw IllegalStateException("can not get")
        set(value) {
            subTitleView.text = value
        }

    init {
        // `0xff333333` does not fit in an Int, so Kotlin reads it as a Long. `toInt()` keeps the
        // ARGB bits with alpha `ff` fully opaque.
        titleView.setTextColor(0xff333333.toInt())
        titleView.textSize = 16F
        addView(titleView, LayoutParams(wrapContent, wrapContent)
                .also {
                    it.addRule(CENTER_VERTICAL)
                    it.marginStart = DisplayUtils.dip2px(context, 16)
                })

        subTitleView.setTextColor(0xff999999.toInt())
        subTitleView.textSize = 16F
        addView(subTitleView, LayoutParams(wrapContent, wrapContent)
                .also {
                    // The subtitle is pinned to the parent's end edge, while the title sits at the
                    // start edge through `marginStart`. Each has a 16dp inset.
                    it.addRule(ALIGN_PARENT_END)
                    it.addRule(CENTER_VERTICAL)
                    it.marginEnd = DisplayUtils.dip2px(context, 16)
                })

        setBackgroundColor(context.getResColor(R.color.white))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // `super` first measures the children against the original specs. Only then is the view's
        // own height replaced with 49dp, converted to pixels.
        setMeasuredDimension(widthMeasureSpec, DisplayUtils.dip2px(context, 49))
    }
}
