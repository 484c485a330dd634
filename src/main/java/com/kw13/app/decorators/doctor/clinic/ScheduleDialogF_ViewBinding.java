/*
 * Connects the dialog's four buttons to its click methods, using ButterKnife debouncing listeners.
 * It keeps each view so unbind can detach the listeners and drop the references. The online,
 * offline and video buttons all go to onOkClick, which tells them apart by view id.
 */
package com.kw13.app.decorators.doctor.clinic;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class ScheduleDialogF_ViewBinding implements Unbinder {

    public ScheduleDialogF target;

    public View onlineBtnView;
    public View offlineBtnView;
    public View videoBtnView;
    public View cancelBtnView;

    /**
     * findRequiredView throws if a button is absent from the layout, so every one of the four ids
     * must exist in the inflated view.
     */
    @UiThread
    public ScheduleDialogF_ViewBinding(ScheduleDialogF target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.online_btn, "method 'onOkClick'");
        onlineBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.offline_btn, "method 'onOkClick'");
        offlineBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_btn, "method 'onOkClick'");
        videoBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.kw13.proxylib.R.id.cancel_btn, "method 'onCancelClick'");
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind call throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Listeners are removed so the buttons no longer hold the anonymous classes, which
        // reference the dialog.
        onlineBtnView.setOnClickListener(null);
        onlineBtnView = null;
        offlineBtnView.setOnClickListener(null);
        offlineBtnView = null;
        videoBtnView.setOnClickListener(null);
        videoBtnView = null;
        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
    }
}
