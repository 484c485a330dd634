/*
 * Connects the select-finish view of the multi-choose patient layout to selectFinish() through a
 * debouncing click listener, and unbind() removes that listener once, failing on any repeat call.
 */
package com.kw13.app.decorators.patient;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class MoreChoosePatientDecorator_ViewBinding implements Unbinder {
    public MoreChoosePatientDecorator target;

    public View selectFinishView;

    @UiThread
    public MoreChoosePatientDecorator_ViewBinding(final MoreChoosePatientDecorator decorator, View source) {
        target = decorator;

        View view;
        // Throws IllegalStateException naming selectFinish if R.id.select_finish_tv is absent from
        // source.
        view = Utils.findRequiredView(source, R.id.select_finish_tv, "method 'selectFinish'");
        selectFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                decorator.selectFinish();
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first is what makes this guard reject a second unbind().
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        selectFinishView.setOnClickListener(null);
        selectFinishView = null;
    }
}
