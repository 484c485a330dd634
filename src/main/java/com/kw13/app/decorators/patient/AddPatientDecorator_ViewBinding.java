/*
 * Wires two views of the add-patient layout to the decorator: taps on the commit view call
 * commit() and taps on the select-all view call selectAll(), each through a ButterKnife debouncing
 * listener that drops rapid repeat taps. The constructor must run on the UI thread after the
 * layout exists, because each lookup throws if its id is absent. unbind() detaches both listeners
 * and may run only once.
 */
package com.kw13.app.decorators.patient;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class AddPatientDecorator_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); a null value here is what marks the bindings as
     * cleared.
     */
    public AddPatientDecorator target;

    public View commitView;

    public View selectAllView;

    @UiThread
    public AddPatientDecorator_ViewBinding(final AddPatientDecorator decorator, View source) {
        target = decorator;

        View view;
        // The description string only feeds the exception message thrown when R.id.patient_commit
        // is missing from source.
        view = Utils.findRequiredView(source, R.id.patient_commit, "method 'commit'");
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                decorator.commit();
            }
        });
        view = Utils.findRequiredView(source, R.id.select_all_iv, "method 'selectAll'");
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                decorator.selectAll();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Removing the listener drops the anonymous class's captured reference to the decorator,
        // so the view no longer holds it.
        commitView.setOnClickListener(null);
        commitView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
    }
}
