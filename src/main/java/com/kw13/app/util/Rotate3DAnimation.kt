package com.kw13.app.util

import android.content.Context
import android.graphics.Camera
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Turns a view about the vertical axis through ([centerX], [centerY]) from [fromDegrees] to [toDegrees], pushing it
 * back by [depthZ] on the way (pulling it forward instead when [reverse]).
 */
class Rotate3DAnimation(
    context: Context,
    private val fromDegrees: Float,
    private val toDegrees: Float,
    private val centerX: Float,
    private val centerY: Float,
    private val depthZ: Float,
    private val reverse: Boolean
) : Animation() {
    private val density = context.resources.displayMetrics.density
    private var camera: Camera? = null

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        camera = Camera()
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val camera = camera ?: return
        val degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime
        val matrix = t.matrix
        camera.save()
        camera.translate(0f, 0f, depthZ * if (reverse) 1 - interpolatedTime else interpolatedTime)
        camera.rotateY(degrees)
        camera.getMatrix(matrix)
        camera.restore()
        // The camera's perspective is in px at density 1; scaling the projection keeps the turn alike on every screen.
        val values = FloatArray(9)
        matrix.getValues(values)
        values[6] = values[6] / density
        values[7] = values[7] / density
        matrix.setValues(values)
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)
    }
}
