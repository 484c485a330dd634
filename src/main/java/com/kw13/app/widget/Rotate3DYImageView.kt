/*
 * Runs a Rotate3DAnimation from 0f to 180f, centred on the view, on endless repeat. The animation
 * is built in a posted runnable rather than in the constructor, because it reads the view's width
 * and height. A start requested before then is remembered in pendingStart and applied once
 * setupRotation runs.
 */
package com.kw13.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.kw13.app.R
import com.kw13.app.util.Rotate3DAnimation

class Rotate3DYImageView : AppCompatImageView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.Rotate3DYImageView)
            // The start attribute asks for the animation to begin as soon as setup runs.
            pendingStart = a.getBoolean(R.styleable.Rotate3DYImageView_start, false)
            a.recycle()
        }
        init()
    }

    private val depth = 1f
    private val duration = 2000L
    private var pendingStart = false
    private var animating = false
    private var animationEnabled = false
    private var rotationAnimation: Rotate3DAnimation? = null

    private fun init() {
        post { setupRotation(this) }
    }

    fun startAnim() {
        val rotation = rotationAnimation
        // If setup has not run yet, the request is kept and another setup is posted.
        if (rotation == null) {
            pendingStart = true
            init()
        } else {
            startAnimation(rotation)
            animating = true
        }
    }

    fun stopAnim() {
        // Calling this before setupRotation has run throws.
        val rotation = rotationAnimation
                ?: throw UninitializedPropertyAccessException("rotation")
        rotation.cancel()
        animating = false
    }

    private fun setupRotation(v: Rotate3DYImageView) {
        val centerX = (v.width / 2).toFloat()
        val centerY = (v.height / 2).toFloat()
        val rotation = Rotate3DAnimation(v.context, 0f, 180f, centerX, centerY, v.depth, false)
        rotation.duration = v.duration
        rotation.interpolator = DecelerateInterpolator()
        // The animation repeats until stopAnim cancels it.
        rotation.repeatCount = Animation.INFINITE
        v.rotationAnimation = rotation
        if (pendingStart) {
            v.startAnimation(rotation)
            animating = true
        }
    }
}
