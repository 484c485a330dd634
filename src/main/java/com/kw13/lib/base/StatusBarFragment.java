/*
 * Applies the status bar color each time the fragment becomes shown while its view is visible,
 * falling back to the app default when no color has been set.
 */
package com.kw13.lib.base;

import android.view.View;

import com.zenlenix.window.UserWindowCompat;
import com.kw13.lib.CoreActivity;

public abstract class StatusBarFragment extends ItemFragment {
    // -1 表示使用默认的状态栏颜色
    public int statusBarColor = -1;

    public void setStatusBarColor(int color) {
        this.statusBarColor = color;
    }

    @Override
    public void onShow() {
        super.onShow();
        applyStatusBarColor();
    }


    private void applyStatusBarColor() {
        View view = getView();
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (statusBarColor == -1) {
                // The default is written back into the field, so later shows reuse it; calling
                // setStatusBarColor(-1) makes the next show read the default again.
                statusBarColor = CoreActivity.getDefaultStatusBarColor();
            }
            new UserWindowCompat(getActivity()).setStatusBarColor(statusBarColor);
        }
    }
}
