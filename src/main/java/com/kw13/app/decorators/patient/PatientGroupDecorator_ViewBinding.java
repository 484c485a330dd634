/*
 * Binds PatientGroupDecorator by assigning the required RecyclerView to target.recycler and
 * sending debounced clicks on add_ground_tv to target.addGroup(). unbind nulls the recycler field,
 * removes the click listener and rejects a second call.
 */
package com.kw13.app.decorators.patient;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlenix.R;

public final class PatientGroupDecorator_ViewBinding implements Unbinder {
    public PatientGroupDecorator target;

    public View addGroupView;

    @UiThread
    public PatientGroupDecorator_ViewBinding(final PatientGroupDecorator target, View source) {
        this.target = target;

        View view;
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        // This id comes from the app's R class while recycler's comes from com.zenlenix.R; both
        // must exist in the inflated layout.
        view = Utils.findRequiredView(source, com.kw13.app.R.id.add_ground_tv, "method 'addGroup'");
        addGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addGroup();
            }
        });
    }

    @Override
    public void unbind() {
        PatientGroupDecorator target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler = null;

        addGroupView.setOnClickListener(null);
        addGroupView = null;
    }
}
