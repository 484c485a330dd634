/*
 * A small red circular badge labelled "1" flies from a start point to an end point along an upward
 * arc, then removes itself from its parent. Its side length is given in dp and converted to pixels
 * in onMeasure, which also sets the radius that onDraw paints beneath the text.
 * startBeizerAnimation runs a ValueAnimator over Points through BezierEvaluator, and the view
 * itself is the update listener that moves to each evaluated point. The view must be attached to a
 * ViewGroup by the time the animation ends, because the end listener casts parent to ViewGroup.
 */
package com.kw13.app.decorators.market

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

class BallView(context: Context, private val startPoint: Point, private val endPoint: Point, private val size: Float = 20f) : TextView(context, null), ValueAnimator.AnimatorUpdateListener {

    private val paint = Paint()
    private var radius: Float = 0.toFloat()

    init {
        paint.color = Color.RED
        paint.isAntiAlias = true
        gravity = Gravity.CENTER
        text = "1"
        setTextColor(Color.WHITE)
        textSize = 12f
    }

    private fun dpToPx(f: Float, context: Context): Float {
        // densityDpi / 160 gives pixels per dp; for example, at 480 dpi, 20 dp becomes 60 px.
        return f * (context.resources.displayMetrics.densityDpi / 160.0f)
    }

    override fun onDraw(canvas: Canvas?) {
        // The circle is drawn before super.onDraw, so the text appears on top of it.
        canvas?.drawCircle((measuredWidth / 2f).toFloat(), (measuredHeight / 2f).toFloat(), radius, paint)
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = dpToPx(this.size, context).toInt()
        // The measure specs are ignored and the view is always a square; a 60 px side gives a
        // radius of 30.
        setMeasuredDimension(size, size)
        radius = (size / 2f).toFloat()
    }

    // Quadratic Bezier curve through the given control point
    inner class BezierEvaluator(private val controlPoint: Point) : TypeEvaluator<Point> {
        override fun evaluate(t: Float, startValue: Point, endValue: Point): Point {
            // At t = 0 this gives startValue, at t = 1 endValue, and at t = 0.5 it gives
            // 0.25·start + 0.5·control + 0.25·end.
            val x = (1 - t) * (1 - t) * startValue.x + 2 * t * (1 - t) * controlPoint.x + t * t * endValue.x
            val y = (1 - t) * (1 - t) * startValue.y + 2 * t * (1 - t) * controlPoint.y + t * t * endValue.y
            return Point(x.toInt(), y.toInt())
        }
    }

    fun startBeizerAnimation(callback: () -> Unit) {
        // The control point lies horizontally midway between start and end, 100 dp above the
        // start, since a smaller y is higher on screen.
        val p = listOf(startPoint, Point((startPoint.x + endPoint.x) / 2, (startPoint.y - dpToPx(100f, context)).toInt()), endPoint)

        val valueAnimator = ValueAnimator.ofObject(BezierEvaluator(p[1]), p[0], p[2])
        valueAnimator.addUpdateListener(this)
        valueAnimator.duration = 500
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                (parent as ViewGroup).removeView(this@BallView)
                callback()
            }
        })
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        valueAnimator.start()
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val point = animation.animatedValue as Point
        // Setting x and y positions the view's top-left corner, not its centre, on the curve.
        x = point.x.toFloat()
        y = point.y.toFloat()
        invalidate()
    }

}
