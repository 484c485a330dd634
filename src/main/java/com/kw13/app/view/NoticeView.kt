/*
 * Shows a one-line notice ticker: one string from a list is drawn and, when there are two or more,
 * it scrolls upward at a fixed interval to reveal the next one. A coroutine loop on the main scope
 * waits delayMs, then runs a ValueAnimator that moves scrollY up by one view height. Its update
 * callback redraws the view, and its end callback resets scrollY to baseY and advances position.
 * onDraw paints the current item at scrollY and the next item one height below it, so the two
 * slide together. Attaching, detaching and setData each stop any running loop before a new one can
 * start.
 */
package com.kw13.app.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator

import androidx.annotation.ColorInt
import androidx.annotation.Px

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.kw13.app.R

class NoticeView constructor(context: Context,
                             attrs: AttributeSet) : View(context, attrs) {
    /**
     * Index of the item drawn on top; the click listener reports this value.
     */
    var position = 0
    /**
     * Resting text baseline: vertical middle plus a third of the text size, e.g. height 90 and
     * textSize 30 give 45 + 10 = 55.
     */
    private var baseY = 0f
    /**
     * Current baseline of the top item; during a scroll it moves from baseY to baseY minus height.
     */
    private var scrollY = 0f
    private var animator: ValueAnimator? = null

    @ColorInt
    var textColor: Int = 0

    // Falls back to a third of the view height when no size was set
    @Px
    var textSize: Float = 0.toFloat()
        get() {
            if (field == 0f) {
                field = height / 3f
            }
            return field
        }
    var durationMs: Long = 0
    var delayMs: Long = 0
    private var items: List<String> = ArrayList()

    private var animationJob: Job? = null

    /**
     * Built lazily on first draw, when height and textSize are known, and it also sets baseY and
     * scrollY; color and size are copied once, so later changes to textColor or textSize do not
     * reach this paint.
     */
    private val paint by lazy {
        val p = Paint()
        p.isAntiAlias = true
        p.color = textColor
        p.textSize = textSize
        p.textAlign = Paint.Align.LEFT
        baseY = height / 2f + textSize / 3f
        scrollY = baseY
        p
    }

    var interpolator: Interpolator = DecelerateInterpolator()

    init {
        // Index 0 gives the text size, 1 the color (gray by default), 2 the scroll duration (300
        // ms default) and 3 the pause between scrolls (3000 ms default).
        val ta = context.obtainStyledAttributes(attrs, R.styleable.NoticeView)
        textColor = ta.getColor(1, Color.GRAY)
        textSize = ta.getDimension(0, 0f)
        durationMs = ta.getInt(2, 300).toLong()
        delayMs = ta.getFloat(3, 3000f).toLong()
        ta.recycle()
    }

    private fun stopAnimation() {
        animator?.cancel()
        animator = null

        animationJob?.cancel()
        animationJob = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (items.isEmpty()) {
            return
        }
        val count = items.size
        if (count > 0) {
            drawTruncatedText(canvas, items[position], 0f, scrollY, paint)
        }
        // The following item sits one view height lower; with three items and position 2, (2 + 1)
        // % 3 = 0 shows the first item next.
        if (count > 1) {
            drawTruncatedText(canvas, items[(position + 1) % count], 0f, scrollY + height, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Recomputed on resize, since the height used when the paint was first built may no longer
        // match.
        baseY = height / 2f + textSize / 3f
        scrollY = baseY
    }

    fun setData(data: List<String>) {
        stopAnimation()
        items = data
        // Keeps position a valid index when the new list is shorter, e.g. position 4 with three
        // items resets to 0.
        if (position >= data.size) {
            position = 0
        }
        invalidate()
        startAnimation()
    }

    fun setOnItemClickListener(itemClickListener: OnNoticeItemClickListener) {
        // position is read when the click happens, so the listener gets the item shown at that
        // moment.
        setOnClickListener { itemClickListener.onNoticeItemClick(position) }
    }


    private fun drawTruncatedText(canvas: Canvas, text: String, x: Float, y: Float, paint: Paint) {
        var newText = text
        val textWidth = paint.measureText(newText)
        val viewWidth = measuredWidth

        // Text wider than measuredWidth is cut with an ellipsis at the end.
        if (viewWidth < textWidth) {
            //文字过长，需要剪切
            newText = TextUtils.ellipsize(newText, TextPaint(paint), viewWidth.toFloat(),
                    TextUtils.TruncateAt.END).toString()
        }

        canvas.drawText(newText, x, y, paint)
    }

    private fun startAnimation() {
        stopAnimation()
        // With zero or one item nothing can scroll, so no loop is started.
        if (items.size < 2) {
            return
        }
        // Raises the pause to at least the scroll duration, so each wait lasts no less than a
        // scroll takes.
        if (delayMs < durationMs) {
            delayMs = durationMs
        }

        animationJob = MainScope().launch {
            while (true) {
                delay(delayMs)

                // Runs from the current scrollY to one full height above it, which brings the
                // lower item up to the baseline.
                animator = ValueAnimator.ofFloat(scrollY, scrollY - height)
                        .apply {
                            this.interpolator = this@NoticeView.interpolator
                            this.duration = durationMs
                            addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {
                                    //do nothing
                                }

                                // Once the move finishes, the baseline goes back to rest and
                                // position moves to the item that slid in, wrapping to 0 at the
                                // end of the list.
                                override fun onAnimationEnd(animation: Animator) {
                                    scrollY = baseY
                                    position++
                                    if (position == items.size) {
                                        position = 0
                                    }
                                }

                                override fun onAnimationCancel(animation: Animator) {//do nothing
                                }

                                override fun onAnimationRepeat(animation: Animator) {//do nothing
                                }
                            })
                            addUpdateListener { valueAnimator ->
                                scrollY = valueAnimator.animatedValue as Float
                                // postInvalidate queues a redraw with the updated scrollY.
                                postInvalidate()
                            }
                            start()
                        }
            }
        }
    }

    interface OnNoticeItemClickListener {
        fun onNoticeItemClick(position: Int)
    }
}
