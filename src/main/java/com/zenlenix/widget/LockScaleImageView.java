/*
 * Keeps the measured size at a fixed ratio: after the normal measure, one side is kept, less its
 * padding, and the other side is set to that length times `scale`. `orientation` selects which
 * side is kept.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LockScaleImageView extends ImageView {

    public enum Orientation {
        Horizontal,
        Vertical
    }

    public Orientation orientation = Orientation.Horizontal;
    public double scale = 1.0;

    public String tip;

    public LockScaleImageView(Context context) {
        super(context);
    }

    public LockScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (orientation == Orientation.Horizontal) {
            // Padding is taken off and not added back. For example, a measured width of 320 with
            // 10 px padding on each side gives w = 300, and scale 0.5 then gives a height of 150.
            int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            setMeasuredDimension(w, (int) (w * scale));
        } else {
            int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            setMeasuredDimension((int) (h * scale), h);
        }

    }

    /**
     * The setters only store the value and do not request layout, so a change shows up on the next
     * measure pass.
     */
    public void setLockOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
