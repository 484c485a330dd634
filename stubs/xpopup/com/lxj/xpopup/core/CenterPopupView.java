// Stand-in for XPopup 2.x (com.lxj:xpopup): a popup whose content sits in the middle of the window.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;
    /** The inflated implementation layout, once the content is in place. */
    protected View contentView;

    public CenterPopupView(Context context) {
        super(context);
        centerPopupContainer = contentBox(context);
        LayoutParams lp = new LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(centerPopupContainer, lp);
    }

    @Override
    protected ViewGroup getPopupContentView() {
        return centerPopupContainer;
    }

    @Override
    protected void addInnerContent() {
        int layout = getImplLayoutId();
        if (layout != 0) {
            contentView = LayoutInflater.from(getContext()).inflate(layout, centerPopupContainer, false);
            centerPopupContainer.addView(contentView);
        }
    }
}
