package com.kw13.app.binding

import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.ColorInt
import com.kw13.app.widget.LoopShowTextView
import com.kw13.app.widget.Rotate3DYImageView

/**
 * View attributes set by the bindings and the adapters: clipping, selection, stroke, the home items' animations.
 */
object ViewAttrAdapter {

    /**
     * Clips the view (and its content) to a rectangle with corners of [radius] px.
     */
    @JvmStatic
    fun setRoundRectCrop(view: View, radius: Float) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
        view.clipToOutline = true
    }

    /**
     * Clips the view to the oval of its bounds.
     */
    @JvmStatic
    fun setCircleCrop(view: View) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setOval(0, 0, v.width, v.height)
            }
        }
        view.clipToOutline = true
    }

    @JvmStatic
    fun setSelected(view: View, selected: Boolean) {
        view.isSelected = selected
    }

    /**
     * Gives the view's shape background a stroke of [width] px; a view without a shape background gets an oval one.
     */
    @JvmStatic
    fun setStrokeBackground(view: View, width: Float, @ColorInt color: Int) {
        val background = (view.background?.mutate() as? GradientDrawable)
            ?: GradientDrawable().apply { shape = GradientDrawable.OVAL }
        background.setStroke(width.toInt(), color)
        view.background = background
    }

    /**
     * Loops the texts through the view; none leaves it as it is.
     */
    @JvmStatic
    fun setAnimTexts(view: LoopShowTextView, texts: List<String>?) {
        if (!texts.isNullOrEmpty()) {
            view.show(texts)
        }
    }

    /**
     * Turns the icon while [anim] is set.
     */
    @JvmStatic
    fun setAnimIcon(view: Rotate3DYImageView, anim: Boolean) {
        if (anim) {
            view.startAnim()
        } else {
            view.clearAnimation()
        }
    }
}
