/*
 * Sets its text size in px from a percentage string, read from the textSizePercent attribute or
 * passed to setTextSizePercent. parsePercent accepts forms such as 50%w and takes the number as a
 * percentage of the parent's or the screen's width or height. The two height forms are then passed
 * through scaleByFontHeight.
 */
package com.kw13.app.widget

import android.content.Context
import android.content.res.Resources
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.kw13.app.R

class PercentTextView : AppCompatTextView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.PercentTextView)
            val textSize = a.getString(R.styleable.PercentTextView_textSizePercent)
            if (textSize != null) {
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, parsePercent(textSize))
            }
            a.recycle()
        }
    }

    fun setTextSizePercent(percent: String) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, parsePercent(percent))
    }

    private fun parsePercent(percent: String): Float {
        var result = 0f
        // The whole string must match. If it doesn't, or if w or h find no parent View, the size
        // is 0. For example, 12.5%sw on a 1080 px wide screen gives 135 px.
        if (Regex( """\d+(\.\d+)?%(w|h|sw|sh)""").matches(percent)) {
            val p = percent.substring(0, percent.indexOf("%")).toFloat()
            when (percent.substring(percent.indexOf("%") + 1)) {
                "w" -> (parent as? View)?.let { result = it.width * (p / 100) }
                "h" -> (parent as? View)?.let { result = scaleByFontHeight(it.height * (p / 100)) }
                "sw" -> Resources.getSystem().displayMetrics.let { result = it.widthPixels * (p / 100) }
                "sh" -> Resources.getSystem().displayMetrics.let { result = scaleByFontHeight(it.heightPixels * (p / 100)) }
            }
        }
        return result
    }

    private fun scaleByFontHeight(value: Float): Float {
        val metrics = TextPaint()
        metrics.textSize = 12f
        val textWidth = metrics.measureText("是")
        // Scales value by a sample glyph's width over the font's line height at 12 px; for
        // example, a ratio of 12 over 15 turns 100 into 80.
        val margin = metrics.fontMetrics.let { it.bottom - it.top }
        return textWidth / margin * value
    }
}
