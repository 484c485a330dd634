/*
 * Wires ShareDialogF's four clickable views to its handlers: cancel goes to onCancelClick, both
 * WeChat layouts go to the shared onClick, and the patient layout goes to onPatientClick. Each
 * listener is a debouncing one, and each view is kept in a field only so unbind can detach its
 * listener and drop the reference. No dialog fields are bound, so the target is kept only to
 * detect a second unbind.
 */
package com.kw13.lib.view.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class ShareDialogF_ViewBinding implements Unbinder {
    public ShareDialogF target;

    public View viewBtnCancel;
    public View viewLayoutWechat;
    public View viewLayoutWechatMoments;
    public View viewLayoutPatient;

    @UiThread
    public ShareDialogF_ViewBinding(final ShareDialogF target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
        viewBtnCancel = view;
        // Debouncing drops a tap that follows an accepted one too closely, so one quick double tap
        // triggers a handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_wechat, "method 'onClick'");
        viewLayoutWechat = view;
        // Both WeChat layouts call the same onClick with the clicked view, and onClick tells them
        // apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_wechat_monments, "method 'onClick'");
        viewLayoutWechatMoments = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_patient, "method 'onPatientClick'");
        viewLayoutPatient = view;
        // The patient layout gets its own handler because it dismisses and calls a listener, with
        // no share request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPatientClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareDialogF target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first turns any later unbind into an IllegalStateException.
        this.target = null;

        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
        viewLayoutWechat.setOnClickListener(null);
        viewLayoutWechat = null;
        viewLayoutWechatMoments.setOnClickListener(null);
        viewLayoutWechatMoments = null;
        viewLayoutPatient.setOnClickListener(null);
        viewLayoutPatient = null;
    }
}
