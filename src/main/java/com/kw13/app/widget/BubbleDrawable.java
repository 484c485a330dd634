/*
 * Draws a rounded box with a small triangular arrow rising from its top edge, at a quarter of the
 * width. The top arrowOffset pixels of the bounds are kept for the arrow. Drawing runs in this
 * order: fill the box, stroke the box, stroke the arrow's two sides, fill the arrow inside them,
 * then paint over the box border under the arrow. That last step opens the arrow into the box.
 */
package com.kw13.app.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * 气泡背景图
 */

public class BubbleDrawable extends Drawable {
    public final Paint borderPaint;
    public final Paint arrowPaint;
    public final Paint fillPaint;

    public final float radius;
    public final int arrowOffset;
    public final float strokeWidth;

    public BubbleDrawable(int borderColor, int fillColor, float radius, float strokeWidth, int arrowOffset) {
        this.radius = radius;
        this.strokeWidth = strokeWidth;
        this.arrowOffset = arrowOffset;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        // The arrow is copied from the border paint, so it shares its colour and stroke width.
        arrowPaint = new Paint(borderPaint);
        fillPaint = new Paint(borderPaint);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {

        int offset = arrowOffset;

        Rect bound = getBounds();
        int width = bound.right - bound.left;


        // The arrow tip sits at a quarter of the width. With width 400 and offset 20, the tip is
        // 100 past the left edge and the base spans 80 to 120 from it.
        int centerW = bound.left + width / 4;
        int leftArrowRight = centerW - offset;
        int rightArrowLeft = centerW + offset;

        // Left, right and bottom are inset by half the stroke so the border stays inside the
        // bounds.
        canvas.drawRoundRect(bound.left + strokeWidth / 2, bound.top + offset, bound.right - strokeWidth / 2,
                bound.bottom - strokeWidth / 2,
                radius, radius, fillPaint);


        canvas.drawRoundRect(bound.left + strokeWidth / 2, bound.top + offset, bound.right - strokeWidth / 2,
                bound.bottom - strokeWidth / 2,
                radius, radius, borderPaint);

        Path arrowPath = new Path();
        arrowPath.moveTo(centerW, bound.top);
        arrowPath.lineTo(leftArrowRight, bound.top + offset);

        arrowPath.moveTo(centerW, bound.top);
        arrowPath.lineTo(rightArrowLeft, bound.top + offset);

        canvas.drawPath(arrowPath, arrowPaint);

        arrowPath = new Path();
        // The fill triangle sits one pixel inside the stroked sides, so the sides stay visible.
        arrowPath.moveTo(centerW, bound.top + 1);
        arrowPath.lineTo(leftArrowRight + 1, bound.top + offset - 1);
        arrowPath.lineTo(rightArrowLeft - 1, bound.top + offset - 1);
        arrowPath.close();
        canvas.drawPath(arrowPath, fillPaint);

        // Continuing the example, a fill-coloured line from 81 to 119 covers the box's top border
        // under the arrow.
        canvas.drawLine(leftArrowRight + 1, bound.top + offset, rightArrowLeft - 1, bound.top + offset, fillPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter reach only the border and arrow paints; the fill keeps its own.
        borderPaint.setAlpha(alpha);
        arrowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        borderPaint.setColorFilter(colorFilter);
        arrowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
