package com.kw13.app.view.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * A WebView that reports its full content height, so an enclosing scroll container does the
 * scrolling.
 */
public class NoScrollWebView extends WebView {
    public NoScrollWebView(Context context) {
        super(context);
    }

    public NoScrollWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NoScrollWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public NoScrollWebView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * AT_MOST caps the height rather than forcing it. The
     * parent's width spec passes through unchanged.
     */
    @Override // android.webkit.WebView, android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure at the largest possible height so the whole page is laid out without inner scrolling
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
    }
}
