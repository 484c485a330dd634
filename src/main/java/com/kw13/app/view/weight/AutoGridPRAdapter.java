/*
 * Sizes each item of a two-column grid as one or two columns, based on its measured width, and
 * feeds those sizes to the GridLayoutManager it builds. onLayoutWidthReady must run first to set
 * halfWidth. After that, updateItemSpanSize stages any changed size in pendingSpanSizes.
 * updateView applies the staged sizes only when called for the last position, then rebinds every
 * item.
 */
package com.kw13.app.view.weight;

import android.content.Context;
import android.util.SparseIntArray;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;

/**
 * 按子项宽度在1列/2列之间动态调整 spanSize 的适配器
 */
public abstract class AutoGridPRAdapter<T> extends UniversalRVAdapter<T> {

    public static final int SPAN_COUNT = 2;
    public static final int DEFAULT_SPAN_SIZE = 1;
    /**
     * Applied span size per adapter position; positions never stored here fall back to one column.
     */
    public final SparseIntArray spanSizes = new SparseIntArray();
    public final SparseIntArray pendingSpanSizes = new SparseIntArray();
    public final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int pos) {
            return spanSizes.get(pos, DEFAULT_SPAN_SIZE);
        }
    };
    public final GridLayoutManager layoutManager;
    public int halfWidth;
    public boolean spanChanged = false;

    public AutoGridPRAdapter(Context context, int resId) {
        super(context, resId);
        layoutManager = new GridLayoutManager(context, SPAN_COUNT);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
    }

    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public void onLayoutWidthReady(int width) {
        this.halfWidth = width / 2;
        notifyDataSetChanged();
    }

    /**
     * 刷新子布局 spanSize
     *
     * @param position    控件位置
     * @param calcelWsize 控件宽度
     */
    public void updateItemSpanSize(final int position, int calcelWsize) {
        // Until the layout width is known, width reports are dropped rather than staged.
        if (halfWidth == 0) return;
        final int currentSpanSize = spanSizes.get(position, DEFAULT_SPAN_SIZE);
        // With halfWidth 300, a width of 301 takes both columns while 300 stays in one.
        final int newSpanSize = calcelWsize > halfWidth ? 2 : 1;
        if (currentSpanSize != newSpanSize) {
            pendingSpanSizes.put(position, newSpanSize);
            spanChanged = true;
        }
    }

    public void updateView(int maxSize) {
        int count = getItemCount();
        // Staged sizes are applied once per pass: with five items, only a call with maxSize 4
        // commits them.
        if (spanChanged && maxSize == count - 1) {
            spanChanged = false;
            for (int i = 0; i <= count; i++) {
                int newSpanSize = pendingSpanSizes.get(i, -1);
                int spanSize = spanSizes.get(i, DEFAULT_SPAN_SIZE);
                if (newSpanSize != -1 && newSpanSize != spanSize) {
                    spanSizes.put(i, newSpanSize);
                }
            }
            pendingSpanSizes.clear();
            notifyDataSetChanged();
        }
    }
}
