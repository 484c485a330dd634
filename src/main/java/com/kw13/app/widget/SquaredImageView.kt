/*
 * An image view whose measured height follows its measured width at an aspect ratio taken from XML
 * attributes or from resetAspect, defaulting to 1:1.
 */
package com.kw13.app.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.kw13.app.R

class SquaredImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** 宽高比 (宽 : 高) */
    private var aspectX: Int
    private var aspectY: Int

    init {
        //获取自定义属性
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.SquaredImageView, defStyleAttr, 0)
        aspectX = typedArray.getInt(R.styleable.SquaredImageView_view_aspectRatioX, 1)
        aspectY = typedArray.getInt(R.styleable.SquaredImageView_view_aspectRatioY, 1)
        typedArray.recycle()
        // Both terms are kept at least 1, so onMeasure never divides by zero and never yields a
        // zero height from a zero term.
        clampAspect()
    }

    private fun clampAspect(){
        if (aspectX < 1){
            aspectX = 1
        }
        if (aspectY < 1){
            aspectY = 1
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth - paddingLeft - paddingRight
        // Only the content width is used, and the height spec is ignored. For example, a view 400
        // wide with 10 padding on each side at 4:3 gives 380*3/4 = 285, so it measures 400x305.
        val height = width * aspectY / aspectX
        setMeasuredDimension(width + paddingLeft + paddingRight, height + paddingTop + paddingBottom)
    }

    /**
     * 重置View的比例
     */
    fun resetAspect(aspX:Int,aspY:Int){
        aspectX = aspX
        aspectY = aspY
        clampAspect()
        if (measuredWidth <= 0){
            requestLayout()
        }else{
            val height = measuredWidth * aspectY / aspectX
            // If the view has already been measured, the new height is also written into the
            // layout params. Padding is not subtracted at this step.
            layoutParams.height = height
            requestLayout()
        }
    }
}
