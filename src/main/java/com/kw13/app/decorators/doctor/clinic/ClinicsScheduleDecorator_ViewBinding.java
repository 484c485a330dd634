/*
 * Binds the views and clicks of ClinicsScheduleDecorator by resource id: the constructor fills its
 * three view fields and wires the empty text and the completion button to emptyOnclick and
 * selectedCompleted, and unbind undoes all of it.
 */
package com.kw13.app.decorators.doctor.clinic;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlenix.widget.WholeShowRV;
import com.kw13.app.R;
import com.kw13.app.widget.ClinicTable;

public class ClinicsScheduleDecorator_ViewBinding implements Unbinder {
    private ClinicsScheduleDecorator decorator;
    private View tvEmptyView;
    private View completedView;

    @UiThread
    public ClinicsScheduleDecorator_ViewBinding(final ClinicsScheduleDecorator target, View source) {
        this.decorator = target;
        target.clinicTable = Utils.findRequiredViewAsType(source, R.id.clinic, "field 'clinicTable'", ClinicTable.class);
        target.wholeShowRV = Utils.findRequiredViewAsType(source, R.id.horizontal_rv, "field 'wholeShowRV'", WholeShowRV.class);
        View view = Utils.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty' and method 'emptyOnclick'");
        target.tvEmpty = Utils.castView(view, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        this.tvEmptyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.emptyOnclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_completed, "method 'selectedCompleted'");
        this.completedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectedCompleted();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClinicsScheduleDecorator target = this.decorator;
        // Unbinding may happen only once; a second call throws because decorator is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.decorator = null;
        target.clinicTable = null;
        target.wholeShowRV = null;
        target.tvEmpty = null;
        // Listeners are removed and references dropped so the views no longer call into or hold
        // the decorator.
        this.tvEmptyView.setOnClickListener(null);
        this.tvEmptyView = null;
        this.completedView.setOnClickListener(null);
        this.completedView = null;
    }
}
