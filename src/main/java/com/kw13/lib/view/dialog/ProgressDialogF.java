/*
 * Shows a non-cancelable progress dialog with an optional message, set through setContent before
 * showing. The message is read once, when the view is created, and an empty one hides the label. A
 * false focusable flag, passed to the constructor, makes the window unfocusable when the base
 * class lays it out.
 */
package com.kw13.lib.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.kw13.lib.R;
import com.kw13.lib.R2;
import com.kw13.lib.base.BaseDialogFragment;

public class ProgressDialogF extends BaseDialogFragment {

    @BindView(R2.id.content_show)
    public TextView contentShow;
    public String content;
    /**
     * Must not be null, because setWindowLayout unboxes it.
     */
    public Boolean focusable = true;//是否可获取焦点

    public ProgressDialogF() {
    }

    public ProgressDialogF(Boolean focusable) {
        this.focusable = focusable;
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_progress;
    }

    @Override
    public void onSafeViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onSafeViewCreated(rootView, savedInstanceState);
        if (StringUtils.isEmpty(content)) {
            contentShow.setVisibility(View.GONE);
        } else {
            contentShow.setVisibility(View.VISIBLE);
            ViewUtils.setText(contentShow, content);
        }
        // Applied on every view creation, so the back key and outside taps cannot close this
        // dialog and the caller must dismiss it.
        setCancelable(false);
    }

    @Override
    public void setWindowLayout(Window window) {
        // With focus blocked, the base class's soft-input hiding is turned off as well.
        if (!focusable) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            setHideSoftInput(false);
        }
    }

    /**
     * Only stores the text, so calling it after the view exists leaves the label unchanged. It
     * returns this for chaining before show.
     */
    public ProgressDialogF setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public boolean isThrowError() {
        return false;
    }
}
