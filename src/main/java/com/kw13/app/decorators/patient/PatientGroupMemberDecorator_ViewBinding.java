/*
 * Binds the three action views of the group member screen to the target. update_name_tv calls
 * updateGroupName, add_patient calls addPatient and delete_group calls deleteGroup, each through a
 * debouncing listener. Each view is kept in a field so unbind can detach it.
 */
package com.kw13.app.decorators.patient;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class PatientGroupMemberDecorator_ViewBinding implements Unbinder {
    public PatientGroupMemberDecorator target;

    public View updateNameView;

    public View addPatientView;

    public View deleteGroupView;

    @UiThread
    public PatientGroupMemberDecorator_ViewBinding(final PatientGroupMemberDecorator target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.update_name_tv, "method 'updateGroupName'");
        updateNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateGroupName();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_patient, "method 'addPatient'");
        addPatientView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addPatient();
            }
        });
        // Repeated quick taps are filtered by the debouncing listener, so deleteGroup is not fired
        // twice from one double tap.
        view = Utils.findRequiredView(source, R.id.delete_group, "method 'deleteGroup'");
        deleteGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteGroup();
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling target happens before the views are touched, so a second call throws instead of
        // dereferencing nulled fields.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The listeners capture the constructor's target parameter, not this.target. Nulling the
        // field alone would leave them calling the decorator, so each listener is removed
        // explicitly.
        updateNameView.setOnClickListener(null);
        updateNameView = null;
        addPatientView.setOnClickListener(null);
        addPatientView = null;
        deleteGroupView.setOnClickListener(null);
        deleteGroupView = null;
    }
}
