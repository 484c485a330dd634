/*
 * Connects RecommnedDoctorDecorator's views. It stores the task tip layout in taskTip and routes
 * debounced clicks on the invite, invite list and back views to inviteDoctor, inviteDoctorList and
 * back. The three clickable views are kept so unbind can detach their listeners. unbind also
 * clears taskTip and refuses a second call.
 */
package com.kw13.app.decorators.myself;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class RecommnedDoctorDecorator_ViewBinding implements Unbinder {
    private RecommnedDoctorDecorator target;
    private View inviteView;
    private View inviteListView;
    private View backView;

    @UiThread
    public RecommnedDoctorDecorator_ViewBinding(final RecommnedDoctorDecorator target, View source) {
        this.target = target;
        // Looked up as a plain View, so no type cast is applied to this field.
        target.taskTip = Utils.findRequiredView(source, R.id.task_tip_layout, "field 'taskTip'");
        View view = Utils.findRequiredView(source, R.id.invite_tv, "method 'inviteDoctor'");
        inviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.inviteDoctor();
            }
        });
        view = Utils.findRequiredView(source, R.id.invite_list_tv, "method 'inviteDoctorList'");
        inviteListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.inviteDoctorList();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        backView = view;
        // Taps on the back view call the decorator's back method directly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before this.target is nulled so the decorator field can still be
        // cleared below.
        RecommnedDoctorDecorator target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.taskTip = null;
        // Detaching each listener drops its captured reference to the decorator before the view
        // reference is released.
        this.inviteView.setOnClickListener(null);
        this.inviteView = null;
        this.inviteListView.setOnClickListener(null);
        this.inviteListView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
