// Stand-in for XPopup 2.x (com.lxj:xpopup): an attached popup drawn as a rounded bubble whose colour setBubbleBgColor sets.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class BubbleAttachPopupView extends AttachPopupView {
    private final GradientDrawable bubble = new GradientDrawable();

    public BubbleAttachPopupView(Context context) {
        super(context);
        bubble.setCornerRadius(dp(context, 6));
        bubble.setColor(Color.WHITE);
        int pad = dp(context, 8);
        attachPopupContainer.setPadding(pad, pad, pad, pad);
        attachPopupContainer.setBackground(bubble);
    }

    public void setBubbleBgColor(int color) {
        bubble.setColor(color);
        attachPopupContainer.invalidate();
    }
}
