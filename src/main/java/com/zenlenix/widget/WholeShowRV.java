/*
 * A RecyclerView that measures itself to the full height of its content, with nested scrolling
 * off, so that it is laid out at the height of all its items instead of scrolling inside itself.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.R;

/**
 * @Description: RecyclerView 自适应高度
 */

public class WholeShowRV extends RecyclerView {

    public WholeShowRV(Context context) {
        this(context, null);
    }

    public WholeShowRV(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.recyclerViewStyle);
    }

    public WholeShowRV(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With nested scrolling off, scroll gestures are not shared with nested-scrolling parents.
        setNestedScrollingEnabled(false);
    }


    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // `Integer.MAX_VALUE >> 2` is the largest size that fits in the size bits of a
        // MeasureSpec, and AT_MOST lets the content take any height up to it.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        try {
            super.onMeasure(widthSpec, expandSpec);
        } catch (Exception e) {
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The measured height is written into the layout params so that later layout passes use
        // it; the view must already have layout params, that is, be attached to a parent.
        layoutParams.height = getMeasuredHeight();
    }
}
