package com.zenlenix.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes on an activity, by how much of the window stays
 * visible.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        /**
         * @param isShow         whether the keyboard is up
         * @param keyboardHeight its height in pixels, 0 when it is down
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private View contentView;
    private KeyBoardListener keyBoardListener;
    private boolean showing = false;
    private int lastHeight = 0;

    public KeyboardChangeListener(Activity activity) {
        if (activity == null) {
            return;
        }
        contentView = activity.findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        this.keyBoardListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        if (contentView == null) {
            return;
        }
        View root = contentView.getRootView();
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = root.getHeight();
        if (screenHeight <= 0) {
            return;
        }
        int keyboardHeight = screenHeight - visible.bottom;
        // a quarter of the screen rules out the navigation bar
        boolean show = keyboardHeight > screenHeight / 4;
        int height = show ? keyboardHeight : 0;
        if (show != showing || height != lastHeight) {
            showing = show;
            lastHeight = height;
            if (keyBoardListener != null) {
                keyBoardListener.onKeyboardChange(show, height);
            }
        }
    }

    public void destroy() {
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            contentView = null;
        }
        keyBoardListener = null;
    }
}
