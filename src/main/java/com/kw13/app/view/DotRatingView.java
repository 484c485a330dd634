/*
 * Draws a row of five dots showing a 0-5 rating: first the filled dots for the rating, then
 * outlined ones, at a fixed size of 38 by 6 dp. The rating comes from the first DotRatingView
 * styleable attribute (default 0) or from setRatting, which clamps it.
 */
package com.kw13.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.kw13.app.R;

public class DotRatingView extends View {

    public int rating; // 分数
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotRatingView(Context context) {
        super(context);
        rating = 0;
        initAttributes(context, null);
    }

    public DotRatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public DotRatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public DotRatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DotRatingView);
        // Index 0 of the styleable array. Unlike setRatting, this value is not clamped.
        rating = typedArray.getInt(0, 0);
        typedArray.recycle();

        fillPaint.setColor(Color.parseColor("#2F7759"));
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth(1);

        strokePaint.setColor(Color.parseColor("#A6A6A6"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dot radius is 3dp and the gap 2dp. Each dot is drawn at (r, r) with radius r - 1 so
        // its 1px stroke stays inside, then the canvas shifts by 2r + space. At density 2 that
        // gives r = 6 and a 16px step, and five dots span 5 x 12 + 4 x 4 = 76px, the 38dp width.
        int r = dipToPx(3);
        int space = dipToPx(2);

        int i = 0;
        while(i++ < rating) {
            canvas.drawCircle(r, r, r-1, fillPaint);
            canvas.translate(2*r+space, 0);
        }

        // If rating is above 5, this is negative and no outlined dots are drawn.
        int emptyDots = 5 - rating;
        while(emptyDots-- > 0) {
            canvas.drawCircle(r, r, r-1, strokePaint);
            canvas.translate(2*r+space, 0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the size is always fixed.
        final int desireWidth = dipToPx(38);
        final int desireHeight = dipToPx(6);
        setMeasuredDimension(desireWidth, desireHeight);
    }

    public void setRatting(int rating) {
        this.rating = rating < 0 ? 0: rating > 5 ? 5 : rating;
        invalidate();
    }

    private int dipToPx(int dip) {
        // The product is truncated, so at density 1.5, 3dp gives 4px.
        return (int) (dip * getContext().getResources().getDisplayMetrics().density);
    }
}
