/*
 * Draws a bitmap, stretched into a bar along the bottom edge of a pager indicator, and slides it
 * between tabs as the pager scrolls. The navigator supplies tab bounds through
 * onPositionDataProvide. onPageScrolled turns those bounds and the scroll offset into
 * indicatorRect and invalidates, and onDraw paints the bitmap into that rectangle. Nothing is
 * drawn until setBitmap has been called.
 */
package com.kw13.app.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.animation.LinearInterpolator
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/**
 * 使用 Bitmap 作为指示器的 ViewPager Indicator
 */

class ImagePagerIndicator : View, IPagerIndicator {
    private val indicatorRect: RectF
    /**
     * These hold the bar's thickness and width in px, fixed at 2 dp and 30 dp in the constructor.
     */
    private var indicatorHeight: Float = 0.toFloat()
    private var horizontalPadding: Float = 0.toFloat()
    val paint: Paint
    private var positionDataList: MutableList<PositionData>? = null
    private var bitmap: Bitmap? = null
    private val leftInterpolator = LinearInterpolator()
    private val rightInterpolator = LinearInterpolator()

    constructor(context: Context) : super(context) {
        indicatorHeight = UIUtil.dip2px(context, 2.0).toFloat()
        horizontalPadding = UIUtil.dip2px(context, 30.0).toFloat()
        positionDataList = ArrayList()
        indicatorRect = RectF()
        paint = Paint()
        paint.style = Paint.Style.FILL
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The whole bitmap is scaled into indicatorRect, which keeps whatever onPageScrolled last
        // computed.
        bitmap?.let {
            val src = Rect(0, 0, it.width, it.height)
            canvas?.drawBitmap(it, src, indicatorRect, paint)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (positionDataList == null || positionDataList!!.isEmpty()) {
            return
        }
        // position + 1 can pass the last tab, so bounds come from the helper rather than from
        // direct indexing.
        val current = FragmentContainerHelper.getImitativePositionData(positionDataList!!, position)
        val next = FragmentContainerHelper.getImitativePositionData(positionDataList!!, position + 1)
        // Each bar is centred on its tab with width horizontalPadding. A tab at mLeft 0 and width
        // 200 with padding 90 gives 55..145, and the next tab at 200 gives 255..345. An offset of
        // 0.5 then puts the bar at 155..245.
        val leftX = current.mLeft + (current.width() - horizontalPadding) / 2
        val nextLeftX = next.mLeft + (next.width() - horizontalPadding) / 2
        val rightX = current.mLeft + (current.width() + horizontalPadding) / 2
        val nextRightX = next.mLeft + (next.width() + horizontalPadding) / 2
        indicatorRect.left = leftX + (nextLeftX - leftX) * leftInterpolator.getInterpolation(positionOffset)
        indicatorRect.right = rightX + (nextRightX - rightX) * rightInterpolator.getInterpolation(positionOffset)
        indicatorRect.top = height - indicatorHeight
        indicatorRect.bottom = height.toFloat()
        invalidate()
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPositionDataProvide(dataList: MutableList<PositionData>?) {
        positionDataList = dataList
    }

    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
    }
}
