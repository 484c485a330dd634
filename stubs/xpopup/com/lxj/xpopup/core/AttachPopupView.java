// Stand-in for XPopup 2.x (com.lxj:xpopup): a popup whose content sits next to the anchor view given by atView()
// (below it, or above it for PopupPosition.Top or when there is no room below).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

public class AttachPopupView extends BasePopupView {
    protected FrameLayout attachPopupContainer;

    public AttachPopupView(Context context) {
        super(context);
        attachPopupContainer = contentBox(context);
        addView(attachPopupContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected ViewGroup getPopupContentView() {
        return attachPopupContainer;
    }

    @Override
    protected void doPosition() {
        if (popupInfo == null || popupInfo.atView == null) return;
        int[] anchor = new int[2];
        int[] self = new int[2];
        popupInfo.atView.getLocationInWindow(anchor);
        getLocationInWindow(self);
        ViewGroup content = getPopupContentView();
        int left = anchor[0] - self[0];
        int maxLeft = getWidth() - content.getWidth();
        if (left > maxLeft) left = Math.max(0, maxLeft);
        int below = anchor[1] - self[1] + popupInfo.atView.getHeight();
        int above = anchor[1] - self[1] - content.getHeight();
        boolean top = popupInfo.popupPosition == PopupPosition.Top
                || (popupInfo.popupPosition == null && below + content.getHeight() > getHeight() && above >= 0);
        content.setTranslationX(left);
        content.setTranslationY(top ? Math.max(0, above) : below);
    }
}
