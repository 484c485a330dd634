/*
 * Single-button message dialog. Callers set the title, content, button text, optional button color
 * and a click listener through a setParams overload before showing. onSafeViewCreated copies those
 * fields into the views and falls back to the ok string resource when no button text was given.
 * Tapping the button dismisses the dialog and then runs the listener.
 */
package com.kw13.lib.view.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.R;
import com.kw13.lib.R2;
import com.kw13.lib.base.BaseDialogFragment;

public class AlertDialogF extends BaseDialogFragment {

    @BindView(R2.id.title_show)
    public TextView titleShow;
    @BindView(R2.id.content_show)
    public TextView contentShow;
    @BindView(R2.id.ok_btn)
    public TextView okBtn;

    public String title;
    /**
     * A CharSequence, so styled text reaches the TextView unchanged.
     */
    public CharSequence content;
    public String okText;
    public String okTextColor;
    public View.OnClickListener okClickListener;
    /**
     * Kept in a field so that a value set before the view exists is applied again in
     * onSafeViewCreated.
     */
    public boolean cancelable = false;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_alert;
    }

    @OnClick(R2.id.ok_btn)
    public void onOkClick(View view) {
        // dismiss is requested first; the listener then receives the button view.
        dismiss();
        if (okClickListener != null) {
            okClickListener.onClick(view);
        }
    }

    @Override
    public void onSafeViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        ViewUtils.setText(titleShow, title);
        ViewUtils.setText(contentShow, content);
        ViewUtils.setText(okBtn, CheckUtils.isAvailable(okText) ? okText : getString(R.string.ok));
        // Applies the stored flag again, which defaults to not cancelable.
        setCancelable(cancelable);
        try {
            // Color.parseColor throws IllegalArgumentException on an unknown format. The catch
            // only prints it, and the button keeps its layout color.
            if (CheckUtils.isAvailable(okTextColor)) {
                okBtn.setTextColor(Color.parseColor(okTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Overridden so the flag is recorded as well as applied.
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    /**
     * Each overload sets only the fields it names, and the others keep values from earlier calls;
     * for example, okText set by a four-argument call survives a later three-argument call.
     */
    public AlertDialogF setParams(String title, CharSequence content, View.OnClickListener okClickListener) {
        this.title = title;
        this.content = content;
        this.okClickListener = okClickListener;
        return this;
    }

    public AlertDialogF setParams(String title, CharSequence content, String okText, View.OnClickListener okClickListener) {
        this.title = title;
        this.content = content;
        this.okText = okText;
        this.okClickListener = okClickListener;
        return this;
    }

    /**
     * @param okTextColor 字符串类型的颜色代码 "#4BA9FF"
     */
    public AlertDialogF setParams(String title, CharSequence content, String okText, String okTextColor, View.OnClickListener okClickListener) {
        this.title = title;
        this.content = content;
        this.okText = okText;
        this.okTextColor = okTextColor;
        this.okClickListener = okClickListener;
        return this;
    }

}
