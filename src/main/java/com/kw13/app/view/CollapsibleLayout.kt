/*
 * A LinearLayout that, while collapsed, caps its height, paints a cover drawable over everything
 * below collapsedOffset and can swallow touches there. Attributes are read once at construction,
 * with collapsed defaulting to true. setCollapse switches the state and triggers a remeasure and
 * redraw.
 */
package com.kw13.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import com.kw13.app.R

class CollapsibleLayout @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(ctx, attrs, defStyleAttr) {

    private var coverDrawable: Drawable
    private var collapsed = false
    private var collapsedHeight: Float = 0f
    private var collapsedOffset = 0
    private var interceptWhenCollapsed = false

    init {
        val t = ctx.obtainStyledAttributes(attrs, R.styleable.CollapsibleLayout, defStyleAttr, 0)
        // The -1 default leaves the height uncapped, because onMeasure applies only a positive
        // value.
        collapsedHeight = t.getDimension(R.styleable.CollapsibleLayout_collapsedHeight, -1f)
        collapsedOffset = t.getDimensionPixelSize(R.styleable.CollapsibleLayout_collapsedOffset, 0)
        collapsed = t.getBoolean(R.styleable.CollapsibleLayout_collapsed, true)
        interceptWhenCollapsed =
            t.getBoolean(R.styleable.CollapsibleLayout_interceptWhenCollapsed, false)
        t.recycle()

        coverDrawable = ctx.getDrawable(R.drawable.bg_cover_option)!!
        // Without this, a LinearLayout that has no background skips draw(), so the cover would
        // never be painted.
        setWillNotDraw(false)
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        if (collapsed && canvas != null) {
            canvas.save()
            // With the bounds set in onSizeChanged, a 300 px tall layout with an offset of 100
            // gets a cover spanning 100 to 300.
            canvas.translate(0F, collapsedOffset.toFloat())
            coverDrawable.draw(canvas)
            canvas.restore()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (interceptWhenCollapsed && collapsed) {
            // Touches above the offset follow normal dispatch. Touches at or below it are taken by
            // this layout, so covered children receive none of them.
            if (ev.y < collapsedOffset) {
                super.onInterceptTouchEvent(ev)
            } else {
                true
            }
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if ((collapsed) && collapsedHeight > 0) {
            // AT_MOST keeps shorter content short but caps taller content. For example, a
            // collapsedHeight of 200.7 px truncates to a 200 px cap.
            super.onMeasure(
                widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    collapsedHeight.toInt(),
                    MeasureSpec.AT_MOST
                )
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        coverDrawable.setBounds(0, 0, w, h - collapsedOffset)
        invalidate()
    }

    fun setCollapse(collapse: Boolean) {
        if (collapsed != collapse) {
            collapsed = collapse
            requestLayout()
            invalidate()
        }
    }
}
