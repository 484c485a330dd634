/*
 * Shows a confirm dialog with a title, a message and OK and cancel buttons. The caller picks a
 * setter: setParams supplies a plain click listener for OK only, while setParamss supplies an
 * OnOkCancelClick for both buttons. The text is applied when the view is created, and each button
 * dismisses before calling its listeners.
 */
package com.kw13.lib.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.utils.ViewUtils;
import com.kw13.lib.R;
import com.kw13.lib.R2;
import com.kw13.lib.base.BaseDialogFragment;

public class MenuDialogF extends BaseDialogFragment{
    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_confirm;
    }

    @BindView(R2.id.title_show)
    public TextView titleShow;

    @BindView(R2.id.content_show)
    public TextView contentShow;

    public String title;
    public String content;
    public View.OnClickListener okClickListener;

    @OnClick(R2.id.ok_btn)
    public void onOkClick(View btn){
        // Listeners run after dismiss and are nulled afterwards, so each fires at most once per
        // setup; if both kinds are set, both run on OK.
        dismiss();

        if (okClickListener!= null){
            okClickListener.onClick(btn);
            okClickListener = null;
        }
        if (okCancelListener!= null){
            okCancelListener.onOk();
            okCancelListener = null;
        }
    }

    public MenuDialogF setParams(String title, String content, View.OnClickListener okClick){
        this.title = title;
        this.content = content;
        this.okClickListener = okClick;
        return this;
    }
    public MenuDialogF setParamss(String title, String content, OnOkCancelClick okCancelListener){
        this.title = title;
        this.content = content;
        this.okCancelListener = okCancelListener;
        return this;
    }

    @Override
    public void onSafeViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);

        // title and content must be set before the view is created to appear.
        ViewUtils.setText(titleShow,title);
        ViewUtils.setText(contentShow,content);
    }

    public OnOkCancelClick okCancelListener;

    @OnClick(R2.id.cancel_btn)
    public void onCancelClick(View btn){
        dismiss();
        if (okCancelListener!= null){
            okCancelListener.onCancel();
            okCancelListener = null;
        }
    }
}
