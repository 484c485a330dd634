/*
 * A text view that draws a stroke under every text line and can recolor the text from a character
 * index onward. Attributes are read once in init, which also sets up the paint and applies the
 * bottom padding. setText wraps normal text in a color span, and onDraw places one stroke below
 * each line's baseline. Both the first line's stroke and the color span start at spanStart.
 */
package com.kw13.app.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.kw13.app.R

class UnderLineTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** 下划线颜色 */
    private var underlineColor: Int

    /**线条宽度*/
    private var underlineOffset = 1f

    /** 线条和border的间距 */
    private var bottomPadding = 0f

    /** 部分文本的颜色 */
    private var spanColor: Int

    /** 文本开始的位置 */
    private var spanStart: Int
    /** 下划线是否横向填满 */
    private var fullWidth: Boolean

    private val paint: Paint

    private val bounds = Rect()

    /**
     * TextView's constructor calls setText before this class's fields are set. This flag keeps
     * setText from using those fields until init ends, and init then reapplies the current text.
     */
    private var initialized = false

    init {
        val styled: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.UnderLineTextView, defStyleAttr, 0)
        underlineColor = styled.getColor(R.styleable.UnderLineTextView_lineColor, Color.TRANSPARENT)
        // Integer.MAX_VALUE means no span color, and setText skips the span in that case.
        spanColor = styled.getColor(R.styleable.UnderLineTextView_spanColor, Integer.MAX_VALUE)
        underlineOffset = styled.getDimension(R.styleable.UnderLineTextView_lineWidth, 1f)
        bottomPadding = styled.getDimension(R.styleable.UnderLineTextView_lineOffset, 1f)
        spanStart = styled.getInt(R.styleable.UnderLineTextView_spanStartIndex, 0)
        fullWidth = styled.getBoolean(R.styleable.UnderLineTextView_fullWidth, false)
        styled.recycle()
        paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.color = underlineColor
        paint.strokeWidth = underlineOffset
        // This replaces all four paddings, leaving only bottomPadding at the bottom so the stroke
        // below the last baseline has room.
        setPadding(0, 0, 0, bottomPadding.toInt())
        initialized = true
        setText(text)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        var text = text
        // Only NORMAL text is colored. spanStart is capped at the text length so setSpan stays
        // in range.
        if (initialized && !text.isNullOrEmpty() && type === BufferType.NORMAL && spanColor != Integer.MAX_VALUE) {
            val span = SpannableString(text)
            span.setSpan(ForegroundColorSpan(spanColor), minOf(spanStart, text.length), text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text = span
        }
        super.setText(text, type)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (lineCount == 0) {
            return
        }

        for (i in 0 until lineCount) {
            // getLineBounds returns the line's baseline, so each stroke sits underlineOffset plus
            // bottomPadding below it.
            val bottom = getLineBounds(i, bounds)
            val start = if ((i == 0) && (spanStart > 0)) spanStart else {
                layout.getLineStart(i)
            }
            val end = layout.getLineVisibleEnd(i)
            val startX = layout.getPrimaryHorizontal(start)
            var endX = layout.getPrimaryHorizontal(end)
            if (fullWidth && (lineCount > 1)) {
                endX = bounds.right.toFloat()
            } else if (endX == 0f) {
                endX = bounds.right.toFloat()
            }
            val topY = bottom + underlineOffset + bottomPadding
            canvas.drawLine(startX, topY, endX, topY, paint)
        }
    }
}
