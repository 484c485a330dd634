package com.zenlenix.widget.imagezoomdrag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager for zoomable images: it leaves the touches to a page while that page's image is
 * being zoomed or dragged (the image asks for that), and ignores the pointer errors that
 * multi-touch gestures can cause in ViewPager.
 */
public class ZoomDragImageViewPager extends ViewPager {

    public ZoomDragImageViewPager(Context context) {
        super(context);
    }

    public ZoomDragImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
