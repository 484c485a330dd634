/*
 * Caps the measured width and height of a LinearLayout at maxWidth and maxHeight, read in pixels
 * from the max_width and max_height attributes. Integer.MAX_VALUE means no cap. onMeasure rewrites
 * the incoming measure specs before LinearLayout measures.
 */
package com.kw13.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.kw13.lib.R;

public class MaxLimitLinearLayout extends LinearLayout {
    public int maxHeight = Integer.MAX_VALUE;
    public int maxWidth = Integer.MAX_VALUE;

    public MaxLimitLinearLayout(Context context) {
        super(context);
    }

    public MaxLimitLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxLimitLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MaxLimitLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Dimensions are truncated to whole pixels. An absent attribute leaves its cap at
     * Integer.MAX_VALUE.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs == null)
            return;

        //Load attributes
        final TypedArray attributeArray = context.obtainStyledAttributes(
                attrs, R.styleable.MaxLimitLinearLayout, defStyleAttr, defStyleRes);

        if (attributeArray.hasValue(R.styleable.MaxLimitLinearLayout_max_width)) {
            maxWidth = (int) attributeArray.getDimension(R.styleable.MaxLimitLinearLayout_max_width, 0);
        }

        if (attributeArray.hasValue(R.styleable.MaxLimitLinearLayout_max_height)) {
            maxHeight = (int) attributeArray.getDimension(R.styleable.MaxLimitLinearLayout_max_height, 0);
        }

        attributeArray.recycle();
    }

    /**
     * Keeps the parent's mode and swaps in the clamped size. For example, AT_MOST 1200 with a cap
     * of 800 becomes AT_MOST 800.
     */
    private int makeClampedSpec(int measureSpec, int max) {
        int val = clampSize(measureSpec, max);
        int mode = MeasureSpec.getMode(measureSpec);
        return MeasureSpec.makeMeasureSpec(val, mode);
    }

    /**
     * For AT_MOST or EXACTLY the size is the smaller of the two, so EXACTLY 500 under a cap of 800
     * stays 500. For UNSPECIFIED the cap itself is returned.
     */
    private int clampSize(int measureSpec, int max) {
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.AT_MOST || MeasureSpec.getMode(measureSpec) == MeasureSpec.EXACTLY)
            return Math.min(max, MeasureSpec.getSize(measureSpec));
        return max;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A spec is only rewritten when its cap was changed from the default.
        if (maxHeight != Integer.MAX_VALUE)
            heightMeasureSpec = makeClampedSpec(heightMeasureSpec, maxHeight);

        if (maxWidth != Integer.MAX_VALUE)
            widthMeasureSpec = makeClampedSpec(widthMeasureSpec, maxWidth);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
