/*
 * Connects RemindPayDialogF's cancel and share buttons to its onCancelClick and onClick methods
 * through debouncing click listeners. It keeps each button view so unbind can detach its listener.
 */
package com.kw13.lib.view.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class RemindPayDialogF_ViewBinding implements Unbinder {
    public RemindPayDialogF target;

    public View viewCancelBtn;
    public View viewShareToWxFriendBtn;

    @UiThread
    public RemindPayDialogF_ViewBinding(final RemindPayDialogF target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onCancelClick'");
        viewCancelBtn = view;
        // The debouncing wrapper ignores a second tap that arrives too soon after the first, so a
        // double tap dismisses only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is not passed on, because onCancelClick takes no arguments.
                target.onCancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_to_wx_friend_btn, "method 'onClick'");
        viewShareToWxFriendBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onClick receives the share button itself as p0.
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RemindPayDialogF target = this.target;
        // A cleared target marks the binding as released, so a second unbind throws rather than
        // calling setOnClickListener on nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewCancelBtn.setOnClickListener(null);
        viewCancelBtn = null;
        viewShareToWxFriendBtn.setOnClickListener(null);
        viewShareToWxFriendBtn = null;
    }
}
