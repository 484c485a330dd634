// Stand-in for XPopup 2.x (com.lxj:xpopup): a centred popup with a title, a message and cancel/confirm buttons; each
// button dismisses the popup and then calls its listener.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {
    protected TextView tv_title;
    protected TextView tv_content;
    protected TextView tv_cancel;
    protected TextView tv_confirm;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;
    private boolean isHideCancel;

    public ConfirmPopupView(Context context) {
        super(context);
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content) {
        build();
        tv_title.setText(title);
        tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tv_content.setText(content);
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence text) {
        build();
        if (!TextUtils.isEmpty(text)) tv_cancel.setText(text);
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence text) {
        build();
        if (!TextUtils.isEmpty(text)) tv_confirm.setText(text);
        return this;
    }

    public ConfirmPopupView setListener(OnConfirmListener confirm, OnCancelListener cancel) {
        confirmListener = confirm;
        cancelListener = cancel;
        return this;
    }

    public ConfirmPopupView hideCancelBtn(boolean hide) {
        build();
        isHideCancel = hide;
        tv_cancel.setVisibility(hide ? View.GONE : View.VISIBLE);
        return this;
    }

    private void build() {
        if (tv_content != null) return;
        Context c = getContext();
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(c, 8));
        box.setBackground(bg);
        int pad = dp(c, 16);
        box.setPadding(pad, pad, pad, dp(c, 4));
        tv_title = new TextView(c);
        tv_title.setTextSize(17);
        tv_title.setTextColor(Color.BLACK);
        tv_title.setGravity(Gravity.CENTER);
        box.addView(tv_title);
        tv_content = new TextView(c);
        tv_content.setTextSize(15);
        tv_content.setTextColor(Color.DKGRAY);
        tv_content.setPadding(0, pad / 2, 0, pad);
        tv_content.setGravity(Gravity.CENTER);
        box.addView(tv_content);
        LinearLayout buttons = new LinearLayout(c);
        buttons.setGravity(Gravity.END);
        tv_cancel = button(c, "取消", Color.GRAY);
        tv_confirm = button(c, "确定", Color.parseColor("#1E88E5"));
        buttons.addView(tv_cancel);
        buttons.addView(tv_confirm);
        box.addView(buttons);
        centerPopupContainer.addView(box);
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) cancelListener.onCancel();
            }
        });
        tv_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) confirmListener.onConfirm();
            }
        });
    }

    private static TextView button(Context c, String text, int color) {
        TextView b = new TextView(c);
        b.setText(text);
        b.setTextSize(15);
        b.setTextColor(color);
        int pad = dp(c, 12);
        b.setPadding(pad, pad, pad, pad);
        return b;
    }
}
