/*
 * Draws a label chip: a rounded-rectangle border, a small filled dot on the left, and a line of
 * text after the dot. Sizes start from dp defaults, XML attributes read once in the three-argument
 * constructor can override them, and setters can change them later. measureContent derives the
 * measured size from these fields, onSizeChanged places the border rectangle, and onDraw paints
 * all three parts from the same fields. Setters that change geometry re-measure, request a layout
 * and redraw, while color setters only redraw.
 */
package com.kw13.app.decorators.message

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.lib.KwApp
import kotlin.math.max

class MessageScheduleTypeView : View {
    /**
     * Property initializers run after the View super constructor, so context is usable here. Each
     * companion dp constant is converted to pixels once through DisplayUtils.dip2px.
     */
    private val defaultPointRadius = DisplayUtils.dip2px(context, POINT_RADIUS).toFloat()
    private val defaultTextSize = DisplayUtils.dip2px(context, TEXT_SIZE).toFloat()
    private val defaultColor = ContextCompat.getColor(KwApp.getInstance(), R.color.theme)
    private val defaultStrokePaddingVertical =
        DisplayUtils.dip2px(context, STROKE_PADDING_VERTICAL).toFloat()
    private val defaultStrokePaddingHorizontal =
        DisplayUtils.dip2px(context, STROKE_PADDING_HORIZONTAL).toFloat()
    private val defaultTextGap = DisplayUtils.dip2px(context, TEXT_GAP).toFloat()
    private val defaultStrokeWidth = DisplayUtils.dip2px(context, STROKE_WIDTH).toFloat()
    private val defaultCornerRadius = DisplayUtils.dip2px(context, CORNER_RADIUS).toFloat()
    private val strokePaint: Paint = Paint()
    private val pointPaint: Paint = Paint()
    private val textPaint: TextPaint = TextPaint()

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private var labelText: String = "" // 绘制文本
    private var pointRadius: Float = 10f // 小圆半径
    private val strokeRect = RectF() // 边框矩形
    private var strokeWidth: Float = 0f // 边框画笔宽度
    private var cornerRadius: Float = 0f // 边框圆角角半径
    private var paddingLeft: Float = 0f // 边框与文本左边距，不包含边框画笔宽度
    private var paddingTop: Float = 0f // 边框与文本上边距，不包含边框画笔宽度
    private var paddingRight: Float = 0f // 边框与文本右边距，不包含边框画笔宽度
    private var paddingBottom: Float = 0f // 边框与文本下边距，不包含边框画笔宽度
    private var textGap: Float = 0f // 小圆与文本水平间距

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Defaults are assigned first so that every field has a value when attrs is null. The
        // block below then overrides each field separately.
        labelText = ""
        strokeWidth = defaultStrokeWidth
        cornerRadius = defaultCornerRadius
        var strokeColor = defaultColor
        var pointColor = defaultColor
        var textColor = defaultColor
        paddingLeft = defaultStrokePaddingHorizontal
        paddingTop = defaultStrokePaddingVertical
        paddingRight = defaultStrokePaddingHorizontal
        paddingBottom = defaultStrokePaddingVertical
        textGap = defaultTextGap
        var textSize = defaultTextSize
        pointRadius = defaultPointRadius

        if (attrs != null) {
            // Each attribute falls back to its matching default when it is absent, and the
            // TypedArray is recycled after the last read.
            val a = context.obtainStyledAttributes(attrs, R.styleable.MessageScheduleTypeView)
            strokeWidth = a.getDimension(R.styleable.MessageScheduleTypeView_strokeWidth, defaultStrokeWidth)
            cornerRadius = a.getDimension(R.styleable.MessageScheduleTypeView_cornerRadius, defaultCornerRadius)
            strokeColor = a.getColor(R.styleable.MessageScheduleTypeView_strokeColor, defaultColor)
            pointColor = a.getColor(R.styleable.MessageScheduleTypeView_pointColor, defaultColor)
            textColor = a.getColor(R.styleable.MessageScheduleTypeView_textColor, defaultColor)
            paddingLeft = a.getDimension(
                R.styleable.MessageScheduleTypeView_strokePaddingLeft,
                defaultStrokePaddingHorizontal
            )
            paddingTop = a.getDimension(
                R.styleable.MessageScheduleTypeView_strokePaddingTop,
                defaultStrokePaddingVertical
            )
            paddingRight = a.getDimension(
                R.styleable.MessageScheduleTypeView_strokePaddingRight,
                defaultStrokePaddingHorizontal
            )
            paddingBottom = a.getDimension(
                R.styleable.MessageScheduleTypeView_strokePaddingBottom,
                defaultStrokePaddingVertical
            )
            textGap = a.getDimension(R.styleable.MessageScheduleTypeView_textGap, defaultTextGap)
            pointRadius =
                    a.getDimension(R.styleable.MessageScheduleTypeView_pointRadius, defaultPointRadius)
            textSize = a.getDimension(R.styleable.MessageScheduleTypeView_android_textSize, defaultTextSize)
            // A missing label attribute yields an empty string, so measureText and drawText never
            // receive null.
            labelText = a.getString(R.styleable.MessageScheduleTypeView_label) ?: ""
            a.recycle()
        }

        // The paints are set up only here because colors, stroke width and text size become final
        // only after attribute parsing. The border paint strokes, while the dot paint fills.
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = strokeColor
        strokePaint.isAntiAlias = true
        strokePaint.strokeWidth = strokeWidth

        pointPaint.style = Paint.Style.FILL
        pointPaint.color = pointColor
        pointPaint.isAntiAlias = true

        textPaint.color = textColor
        textPaint.isAntiAlias = true
        textPaint.textSize = textSize
    }

    /**
     * The width is the sum of the stroke on both sides, the left padding, the dot diameter, the
     * gap, the text width and the right padding. The height is the larger of two values: the dot
     * plus two strokes, or the font box (bottom minus top) plus the vertical paddings and strokes.
     * For example, with stroke 1, paddings 8 and 2, radius 2, gap 4, text width 48 and font box
     * 16, the width is 74 and the height is max(6, 22) = 22. toInt truncates any fractions.
     */
    private fun measureContent() {
        val textWidth = textPaint.measureText(labelText)
        val preferWidth =
                strokeWidth + paddingLeft + pointRadius * 2 + textGap + textWidth + paddingRight + strokeWidth
        val fm = textPaint.fontMetrics
        val preferHeight =
                max(pointRadius * 2 + strokeWidth + strokeWidth, paddingTop + strokeWidth + (fm.bottom - fm.top) + paddingBottom + strokeWidth)
        setMeasuredDimension(preferWidth.toInt(), preferHeight.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, strokePaint)
        // The dot is centered on the view's height, but the text is placed down from the top
        // stroke and padding. The two line up when top and bottom padding are equal and the view
        // keeps its measured height.
        canvas.drawCircle(
            strokeWidth + paddingLeft + pointRadius,
            (height / 2f),
            pointRadius,
            pointPaint
        )
        val fontMetrics = textPaint.fontMetrics
        // baseLineY is the vertical center of the font box, and adding half the box minus
        // fm.bottom turns it into the baseline that drawText needs. With top -14, bottom 4, stroke
        // 1 and paddingTop 2, the center is 12 and the baseline is 12+9-4 = 17, so the glyph box
        // spans 3 to 21.
        val baseLineY = strokeWidth + paddingTop + (fontMetrics.bottom - fontMetrics.top) / 2f
        val top = baseLineY + ((fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom)
        canvas.drawText(
            labelText,
            strokeWidth + paddingLeft + pointRadius * 2 + textGap,
            top,
            textPaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The result of super.onMeasure is replaced by measureContent, so the view takes its
        // content size whatever measure specs the parent passes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureContent()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The rectangle is inset by the full stroke width on every side. A STROKE paint draws
        // centered on the path, so the outer edge of the border sits half a stroke inside the view
        // bounds. strokeRect is set only here.
        strokeRect.left = strokeWidth
        strokeRect.top = strokeWidth
        strokeRect.right = (w - strokeWidth)
        strokeRect.bottom = (h - strokeWidth)
    }

    /**
     * Each size setter updates the measured size through measureContent, asks the parent for a
     * new layout pass with requestLayout and redraws with invalidate.
     */
    fun setStrokePadding(
        paddingLeft: Int,
        paddingTop: Int,
        paddingRight: Int,
        paddingBottom: Int
    ) {
        this.paddingLeft = paddingLeft.toFloat()
        this.paddingTop = paddingTop.toFloat()
        this.paddingRight = paddingRight.toFloat()
        this.paddingBottom = paddingBottom.toFloat()
        measureContent()
        requestLayout()
        invalidate()
    }

    fun setPointRadius(pointRadius: Int) {
        this.pointRadius = pointRadius.toFloat()
        measureContent()
        requestLayout()
        invalidate()
    }

    /**
     * Applies one color to the stroke, the dot and the text, and only redraws because colors do
     * not affect size.
     */
    fun setColor(color: Int) {
        strokePaint.color = color
        pointPaint.color = color
        textPaint.color = color
        invalidate()
    }

    /**
     * The value is used directly as pixels, unlike the dp defaults.
     */
    fun setTextSize(textSize: Int) {
        textPaint.textSize = textSize.toFloat()
        measureContent()
        requestLayout()
        invalidate()
    }

    fun setTextColor(textColor: Int) {
        textPaint.color = textColor
        invalidate()
    }

    /**
     * Gives the left and right padding the same value.
     */
    fun setStrokePaddingHorizontal(paddingHorizontal: Int) {
        paddingRight = paddingHorizontal.toFloat()
        this.paddingLeft = paddingRight
        measureContent()
        requestLayout()
        invalidate()
    }

    fun setStrokePaddingVertical(paddingVertical: Int) {
        paddingTop = paddingVertical.toFloat()
        this.paddingBottom = paddingTop
        measureContent()
        requestLayout()
        invalidate()
    }

    fun setStrokePaddingLeft(paddingLeft: Int) {
        this.paddingLeft = paddingLeft.toFloat()
        measureContent()
        requestLayout()
        invalidate()
    }

    fun setStrokePaddingRight(paddingRight: Int) {
        this.paddingRight = paddingRight.toFloat()
        measureContent()
        requestLayout()
        invalidate()
    }

    fun setStrokePaddingTop(paddingTop: Int) {
        this.paddingTop = paddingTop.toFloat()
        measureContent()
        requestLayout()
        invalidate()
    }

    fun setStrokePaddingBottom(paddingBottom: Int) {
        this.paddingBottom = paddingBottom.toFloat()
        measureContent()
        requestLayout()
        invalidate()
    }

    fun setPointColor(pointColor: Int) {
        this.pointPaint.color = pointColor
        invalidate()
    }

    /**
     * Updates both the field used for measuring and drawing offsets and the paint's stroke width.
     * strokeRect follows only on the next onSizeChanged.
     */
    fun setStrokeWidth(strokeWidth: Int) {
        this.strokeWidth = strokeWidth.toFloat()
        this.strokePaint.strokeWidth = strokeWidth.toFloat()
        measureContent()
        requestLayout()
        invalidate()
    }

    fun setStrokeColor(strokeColor: Int) {
        this.strokePaint.color = strokeColor
        invalidate()
    }

    /**
     * The text width drives the measured width, so a new label re-measures the view and requests a
     * layout.
     */
    fun setLabelText(text: String) {
        labelText = text
        measureContent()
        requestLayout()
        invalidate()
    }

    /**
     * These defaults are in dp and are converted to pixels per instance in the field initializers.
     * XML attributes and setters replace them.
     */
    companion object {
        /**
         * 小圆半径大小，默认dp
         */
        private const val POINT_RADIUS = 2

        /**
         * 文本大小，默认dp
         */
        private const val TEXT_SIZE = 12

        /**
         * 文本由上下内边距，默认dp
         */
        private const val STROKE_PADDING_VERTICAL = 2

        /**
         * 文本由左右边边距，默认dp
         */
        private const val STROKE_PADDING_HORIZONTAL = 8

        /**
         * 小圆与文本间距，默认dp
         */
        private const val TEXT_GAP = 4

        /**
         * 边框宽度，默认dp
         */
        private const val STROKE_WIDTH = 1

        /**
         * 边框圆角度，默认dp
         */
        private const val CORNER_RADIUS = 4
    }
}
