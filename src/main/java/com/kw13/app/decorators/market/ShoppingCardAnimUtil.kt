/*
 * Starts a ball animation between two window points by adding a BallView to the window's decor
 * view and running the given callback through startBeizerAnimation.
 */
package com.kw13.app.decorators.market

import android.content.Context
import android.graphics.Point
import android.view.ViewGroup
import android.view.Window

class ShoppingCardAnimUtil {
    companion object {
        /**
         * 添加动画
         */
        fun add(context: Context, window: Window, startPosition: IntArray, endPosition: IntArray, callback: () -> Unit) {
            // Each array is read as x at index 0 and y at index 1, so both need at least two
            // elements.
            val start = Point(startPosition[0], startPosition[1])
            val end = Point(endPosition[0], endPosition[1])
            val ball = BallView(context, start, end, BALL_RADIUS)
            val parent = window.decorView as ViewGroup
            parent.addView(ball)
            ball.startBeizerAnimation(callback)
        }

        const val BALL_RADIUS = 20f
    }

}
