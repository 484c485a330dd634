/*
 * Adds gaps between RecyclerView items and paints them in one color. getItemOffsets reserves
 * dividerSize after every item but the last, plus optional firstDividerSize before the first item
 * and lastDividerSize after the last. onDraw then paints the gap after each visible item except
 * the adapter's last one, as a strip across the list inset by marginStart and marginEnd. The
 * orientation given to the constructor or to setOrientation picks the axis. The setters only store
 * values, so a change takes effect on the next layout or draw pass.
 */
package com.kw13.app.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * 分割线
 */
class DividerItemDecoration(
        orientation: Int,
        dividerSize: Int,
        @ColorInt color: Int = 0
) : RecyclerView.ItemDecoration() {

    /**
     * 间隔的大小
     */
    private var dividerSize: Int = dividerSize

    /**
     * Reused for every child, so drawing allocates no new Rect.
     */
    private val bounds = Rect()

    private var orientation: Int = 0

    private var marginStart: Int = 0
    private var marginEnd: Int = 0
    private var firstDividerSize: Int = 0
    private var lastDividerSize: Int = 0

    private val paint: Paint
    init {
        setOrientation(orientation)
        // The default color 0 is fully transparent, so gaps are reserved but appear empty.
        paint = Paint().apply {
            isAntiAlias = true
            setColor(color)
        }
    }

    // 画垂直方向的间隔
    private fun drawVerticalDividers(c: Canvas, parent: RecyclerView) {
        c.save()
        var top = 0
        var bottom = 0
        // With clipToPadding set, the strips are limited to the padded area and do not paint into
        // the padding.
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            c.clipRect(
                    parent.paddingLeft, top,
                    parent.width - parent.paddingRight, bottom
            )
        } else {
            top = 0
            bottom = parent.height
        }
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // Stops at the adapter's last item, whose trailing gap is lastDividerSize and is not
            // painted; any later children in layout order are skipped as well.
            if (isLastChild(child, parent)) {
                break
            }
            parent.layoutManager!!.getDecoratedBoundsWithMargins(child, bounds)
            // The strip is the last dividerSize pixels of the decorated bounds, which include the
            // offset from getItemOffsets, and it follows any translation. Example: decorated right
            // 400, translationX 0 and dividerSize 2 paint x from 398 to 400.
            val right = bounds.right + Math.round(child.translationX)
            val left = right - dividerSize
            c.drawRect(
                    left.toFloat(), (top + marginStart).toFloat(), right.toFloat(),
                    (bottom - marginEnd).toFloat(), paint
            )
        }
        c.restore()
    }

    // 画水平方向的间隔
    private fun drawHorizontalDividers(c: Canvas, parent: RecyclerView) {
        c.save()
        var left = 0
        var right = 0
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            c.clipRect(
                    left, parent.paddingTop,
                    right, parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (isLastChild(child, parent)) {
                break
            }

            // The decorated bottom includes the gap reserved below the item. For example, bottom
            // 600 with dividerSize 2 paints y from 598 to 600, spanning left + marginStart to
            // right - marginEnd.
            parent.getDecoratedBoundsWithMargins(child, bounds)
            val bottom = bounds.bottom + Math.round(child.translationY)
            val top = bottom - dividerSize
            c.drawRect(
                    (left + marginStart).toFloat(), top.toFloat(),
                    (right - marginEnd).toFloat(), bottom.toFloat(), paint
            )
        }
        c.restore()
    }

    override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView,
            state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The position is compared with the adapter's item count, so an adapter must be set
        // whenever offsets are requested.
        val lastPosition = position == parent.adapter!!.itemCount - 1
        val firstPosition = position == 0

        if (orientation == RecyclerView.VERTICAL) {
            // Example with dividerSize 2, firstDividerSize 8 and lastDividerSize 16: the first
            // item gets top 8 and bottom 2, a middle item gets bottom 2, and the last item gets
            // bottom 16. A one-item list gets top 8 and bottom 16.
            outRect.set(
                    0,
                    if (firstPosition) firstDividerSize else 0,
                    0,
                    if (lastPosition) lastDividerSize else dividerSize
            )
        } else {
            outRect.set(
                    if (firstPosition) firstDividerSize else 0,
                    0,
                    if (lastPosition) lastDividerSize else dividerSize,
                    0
            )
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView,
                        state: RecyclerView.State) {
        if (parent.layoutManager == null) {
            return
        }
        if (orientation == RecyclerView.VERTICAL) {
            // A vertical list stacks its items, so its dividers are horizontal strips; a
            // horizontal list gets vertical ones.
            drawHorizontalDividers(c, parent)
        } else {
            drawVerticalDividers(c, parent)
        }
    }

    // 设置第一个Item顶部分割条大小
    fun setFirstDivider(topDividerSize: Int) {
        this.firstDividerSize = topDividerSize
    }

    // 设置最后一个Item底部分割条大小
    fun setLastDivider(lastDividerSize: Int) {
        this.lastDividerSize = lastDividerSize
    }

    fun setMarginEnd(marginEnd: Int) {
        this.marginEnd = marginEnd
    }

    fun setMarginStart(marginStart: Int) {
        this.marginStart = marginStart
    }

    // 设置orientation
    fun setOrientation(orientation: Int) {
        // Rejects anything but the two RecyclerView constants, so the drawing and offset code only
        // ever sees those two values.
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL")
        }
        this.orientation = orientation
    }

    // 是否是最后一个Item
    private fun isLastChild(view: View, parent: RecyclerView): Boolean {
        return parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1
    }
}
