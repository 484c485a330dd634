/*
 * Builds the indicator dots of a ShapeHintView as rectangles: the superclass asks for one drawable
 * for the focused position and one for the others. Each make method builds a new GradientDrawable
 * from the current color, size and corner-radius fields.
 */
package com.kw13.app.view.fragment.index

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import com.jude.rollviewpager.hintview.ShapeHintView

/**
 * 矩形指示点
 */
class RectanglePointHintView : ShapeHintView {
    /**
     * Colors are ARGB ints, so leaving either at 0 gives a fully transparent dot.
     */
    var normalColor = 0
    var focusColor = 0
    var cornerRadius = 0f
    /**
     * Width and height are in pixels, as GradientDrawable.setSize takes them, and both default to
     * 10.
     */
    var pointWidth = 10
    var pointHeight = 10

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun makeFocusDrawable(): Drawable {
        val focusDrawable = GradientDrawable()
        focusDrawable.shape = GradientDrawable.RECTANGLE
        focusDrawable.setColor(focusColor)
        focusDrawable.setSize(pointWidth, pointHeight)
        focusDrawable.cornerRadius = cornerRadius
        return focusDrawable
    }

    override fun makeNormalDrawable(): Drawable {
        val normalDrawable = GradientDrawable()
        normalDrawable.shape = GradientDrawable.RECTANGLE
        normalDrawable.setColor(normalColor)
        normalDrawable.setSize(pointWidth, pointHeight)
        normalDrawable.cornerRadius = cornerRadius
        return normalDrawable
    }
}
