/*
 * Two-button alert whose OK and cancel actions are supplied through chained setters. Each button
 * is wired with findViewById when the view is created, so the layout must contain btn_ok and
 * btn_cancel.
 */
package com.kw13.lib.view.dialog;

import android.os.Bundle;
import android.view.View;

import com.kw13.lib.R;
import com.kw13.lib.base.BaseDialogFragment;

public class VideoAlertDialogF extends BaseDialogFragment {

    public View.OnClickListener okClickListener;
    public View.OnClickListener cancelClickListener;
    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_alert_video;
    }

    @Override
    public void onSafeViewCreated(View rootView, Bundle savedInstanceState) {
        super.onSafeViewCreated(rootView, savedInstanceState);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first with the clicked button, then the dialog
                // dismisses whether or not a listener was set.
                if(null != cancelClickListener){
                    cancelClickListener.onClick(v);
                }
                dismiss();
            }
        });
        rootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button follows the same order: listener first, then dismiss.
                if(null != okClickListener){
                    okClickListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    public VideoAlertDialogF setOKClickListener(View.OnClickListener listener){
        okClickListener = listener;
        return this;
    }

    /**
     * A listener can be replaced any time before a click, because the handlers read the field when
     * clicked.
     */
    public VideoAlertDialogF setCancelKClickListener(View.OnClickListener listener){
        cancelClickListener = listener;
        return this;
    }

}
