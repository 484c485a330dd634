/*
 * Two-button dialog with a title, content, and cancel and ok buttons. setParams and setMenuParams
 * store the texts, optional colors, and either a View.OnClickListener for ok only or an
 * OnOkCancelClick for both buttons. onSafeViewCreated copies these into the views. Each button
 * dismisses first, then runs its listener at most once and clears it.
 */
package com.kw13.lib.view.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.R;
import com.kw13.lib.R2;
import com.kw13.lib.base.BaseDialogFragment;

public class ConfirmDialogF extends BaseDialogFragment {

    @BindView(R2.id.title_show)
    public TextView titleShow;
    @BindView(R2.id.content_show)
    public TextView contentShow;
    @BindView(R2.id.cancel_show)
    public Button cancelShow;
    @BindView(R2.id.ok_btn)
    public Button okShow;

    public String title;
    public String content;
    /**
     * Default labels for the cancel and ok buttons.
     */
    public String cancelText = "取消", okText = "确定";
    public String okTextColor;
    public String cancelTextColor;
    public View.OnClickListener okClickListener;
    /**
     * Receives onOk or onCancel; it is set by setMenuParams and the five-argument setParams with a
     * listener.
     */
    public OnOkCancelClick okCancelListener;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_confirm;
    }

    @OnClick(R2.id.cancel_show)
    public void onCancelClick(View view) {
        dismiss();
        if (okCancelListener != null) {
            this.okCancelListener.onCancel();
            // Cleared after one call, so a further click before the dialog goes away fires
            // nothing.
            okCancelListener = null;
        }
    }

    @OnClick(R2.id.ok_btn)
    public void onOkClick(View view) {
        dismiss();

        // Both listener kinds can be set at once, because setParams does not clear
        // okCancelListener. ok then runs the click listener first and onOk second.
        if (okClickListener != null) {
            okClickListener.onClick(view);
            okClickListener = null;
        }

        if (okCancelListener != null) {
            okCancelListener.onOk();
            okCancelListener = null;
        }

    }

    @Override
    public void onSafeViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        ViewUtils.setText(titleShow, title);
        // Content goes through ViewUtils.setHtmlText, while the title uses plain setText.
        ViewUtils.setHtmlText(contentShow, content);
        ViewUtils.setText(cancelShow, cancelText);
        ViewUtils.setText(okShow, okText);
        setHideSoftInput(false);
        try {
            // The ok color is parsed first, so a malformed ok color throws before the cancel color
            // is applied and leaves both buttons with layout colors.
            if (CheckUtils.isAvailable(okTextColor)) {
                okShow.setTextColor(Color.parseColor(okTextColor));
            }
            if (CheckUtils.isAvailable(cancelTextColor)) {
                cancelShow.setTextColor(Color.parseColor(cancelTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public ConfirmDialogF setMenuParams(String title, String content, OnOkCancelClick listener) {
        this.title = title;
        this.content = content;
        this.okCancelListener = listener;
        // Labels are reset to the defaults, which undoes texts from earlier calls.
        this.cancelText = "取消";
        this.okText = "确定";
        return this;
    }

    public ConfirmDialogF setParams(String title, String content, View.OnClickListener okClickListener) {
        this.title = title;
        this.content = content;
        this.okClickListener = okClickListener;
        this.cancelText = "取消";
        this.okText = "确定";
        return this;
    }

    public ConfirmDialogF setParams(String title, String content, String
            okText, View.OnClickListener okClickListener) {
        // Passes the default cancel label through to the five-argument overload.
        return setParams(title, content, "取消", okText, okClickListener);
    }

    public ConfirmDialogF setParams(String title, String content, String cancelText, String
            okText, View.OnClickListener okClickListener) {
        // Colors are not touched here; values from an earlier seven-argument call remain.
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.okText = okText;
        this.okClickListener = okClickListener;

        return this;
    }

    /**
     * @param okTextColor 字符串类型的颜色代码 "#4BA9FF"
     */
    public ConfirmDialogF setParams(String title, String content, String cancelText, String
            okText, String okTextColor, String cancelTextColor, View.OnClickListener okClickListener) {
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.okText = okText;
        this.okClickListener = okClickListener;
        this.okTextColor = okTextColor;
        this.cancelTextColor = cancelTextColor;
        return this;
    }

    /**
     * Same as the five-argument View.OnClickListener variant, but it installs the two-button
     * listener instead.
     */
    public ConfirmDialogF setParams(String title, String content, String cancelText, String
            okText, OnOkCancelClick listener) {
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.okText = okText;
        this.okCancelListener = listener;

        return this;
    }

}
