/*
 * Shows a two-button confirmation dialog with an optional title and message. setTitle and
 * setContent store their text and also write it to the view if it already exists.
 * onSafeViewCreated applies the stored text, so the setters may be called before or after the view
 * is created. Either button runs its optional listener and then dismisses the dialog.
 */
package com.kw13.app.view.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kw13.lib.base.BaseDialogFragment;
import com.kw13.proxylib.R;

public class SendInquiryDialogF extends BaseDialogFragment {

    public View.OnClickListener okClickListener;
    public View.OnClickListener cancelClickListener;
    public TextView titleView;
    public TextView contentView;
    public String titleText;
    public String contentText;

    @Override
    public int getContentViewLayoutResId() {
        return com.kw13.app.R.layout.dialog_inquiry_send;
    }

    @Override
    public void onSafeViewCreated(View view, Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.tv_title_show);
        contentView = view.findViewById(com.zenlenix.R.id.tv_text);
        View cancelBtn = view.findViewById(com.zenlenix.R.id.btn_cancel);
        // Runs the caller's listener first and then always dismisses, so the listener cannot keep
        // the dialog open.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
                dismiss();
            }
        });
        View okBtn = view.findViewById(com.kw13.app.R.id.btn_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okClickListener != null) {
                    okClickListener.onClick(v);
                }
                dismiss();
            }
        });
        // Null or empty text is skipped, which leaves whatever the layout shows by default.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
    }

    /**
     * The listener is read at click time, so it can be set at any point before the click.
     */
    public SendInquiryDialogF setCancelKClickListener(View.OnClickListener listener) {
        this.cancelClickListener = listener;
        return this;
    }

    public SendInquiryDialogF setContent(String value) {
        this.contentText = value;
        // Before the view exists only the field is set, and onSafeViewCreated applies it later.
        if (contentView != null && !TextUtils.isEmpty(value)) {
            contentView.setText(value);
        }
        return this;
    }

    public SendInquiryDialogF setOKClickListener(View.OnClickListener listener) {
        this.okClickListener = listener;
        return this;
    }

    public SendInquiryDialogF setTitle(String value) {
        this.titleText = value;
        if (titleView != null && !TextUtils.isEmpty(value)) {
            titleView.setText(value);
        }
        return this;
    }

}
