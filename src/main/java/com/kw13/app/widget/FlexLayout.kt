/*
 * Reads divider sizes and a color from XML attributes and turns them into solid rectangle
 * drawables for the FlexboxLayout's horizontal and vertical dividers. Both directions are handled
 * the same way. A square size attribute overrides the separate width and height, and a divider is
 * set only when both dimensions end up positive.
 */
package com.kw13.app.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import com.google.android.flexbox.FlexboxLayout
import com.kw13.app.R

class FlexLayout : FlexboxLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // All six sizes default to 0 px and the color defaults to transparent, so a direction with
        // no attributes gets no divider.
        val a = context.obtainStyledAttributes(
                attrs, R.styleable.FlexLayout, defStyleAttr, 0)
        var hWidth = a.getDimensionPixelSize(R.styleable.FlexLayout_horizontal_divider_width, 0)
        var hHeight = a.getDimensionPixelSize(R.styleable.FlexLayout_horizontal_divider_height, 0)
        var hSize = a.getDimensionPixelSize(R.styleable.FlexLayout_horizontal_divider, 0)
        var vWidth = a.getDimensionPixelSize(R.styleable.FlexLayout_vertical_divider_width, 0)
        var vHeight = a.getDimensionPixelSize(R.styleable.FlexLayout_vertical_divider_height, 0)
        var vSize = a.getDimensionPixelSize(R.styleable.FlexLayout_vertical_divider, 0)
        val color = a.getColor(R.styleable.FlexLayout_divider_color, Color.TRANSPARENT)
        a.recycle()
        // The square size wins: horizontal_divider=8px gives an 8x8 rectangle, whatever width and
        // height were set.
        if (hSize > 0) {
            hWidth = hSize
            hHeight = hWidth
        }
        // Both sides must be positive; if either is 0, setDividerDrawableHorizontal is skipped.
        if (hWidth > 0 && hHeight > 0) {
            val gd = GradientDrawable()
            gd.shape = GradientDrawable.RECTANGLE
            gd.setSize(hWidth, hHeight)
            gd.setColor(color)
            this.setDividerDrawableHorizontal(gd)
        }
        if (vSize > 0) {
            vWidth = vSize
            vHeight = vWidth
        }
        if (vWidth > 0 && vHeight > 0) {
            val gd = GradientDrawable()
            gd.shape = GradientDrawable.RECTANGLE
            gd.setSize(vWidth, vHeight)
            gd.setColor(color)
            this.setDividerDrawableVertical(gd)
        }
    }
}
