/*
 * Draws the spanned text as a white label on a rounded rectangle whose fill runs as a horizontal
 * gradient from startColor to endColor. The passed-in paint is ignored: draw and getSize both
 * measure with the span's own 13sp textPaint, so their widths agree.
 */
package com.kw13.app.util

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.text.style.ReplacementSpan
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorApp

class RoundBackgroundColorSpan(private val startColor:Int,private val endColor:Int):ReplacementSpan(){
    private val padding = DisplayUtils.dip2px(DoctorApp.getInstance(),3)
    private val textPaint = Paint().apply {
        color = Color.WHITE
        textSize = DisplayUtils.sp2px(DoctorApp.getInstance(), 13f).toFloat()
    }
    private val gradientPaint = Paint()


override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float,
                  top: Int, y: Int, bottom: Int, paint: Paint) {
    
    // Badge width is the text width plus padding on each side; the text is then drawn starting one
    // padding inside.
    val width = textPaint.measureText(text,start,end) + padding*2
    // The gradient spans exactly the badge width, with CLAMP holding the end colours beyond it.
    val shader = LinearGradient(x, 0f, x + width, 0f, startColor, endColor, Shader.TileMode.CLAMP)
    gradientPaint.shader = shader
    // The rectangle covers the full line height from top to bottom.
    val rect = RectF(x, top.toFloat(), x + width, bottom.toFloat())
    canvas.drawRoundRect(rect, 15f, 15f, gradientPaint)

    canvas.drawText(text, start,end, x + padding, y.toFloat(), textPaint)
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Reserves 20 px more than the drawn badge, leaving a gap after it: text measuring 40 with
        // padding 9 draws a 58-wide badge in a 78-wide span. fm is left unchanged, so line height
        // comes from the surrounding text.
        return (textPaint.measureText(text, start, end) + padding * 2 + 20).toInt()
    }

}
