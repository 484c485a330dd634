/*
 * A loading indicator that starts itself whenever it is attached to a window and hides when
 * detached, so its visibility follows the view's attachment.
 */
package com.kw13.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.wang.avi.AVLoadingIndicatorView;

public class AutoAVLoadingIndicatorView extends AVLoadingIndicatorView {

    public AutoAVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AutoAVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoAVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoAVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The base attach step runs before show.
        show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hide();
    }
}
