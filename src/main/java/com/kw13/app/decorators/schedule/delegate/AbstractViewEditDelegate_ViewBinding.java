/*
 * Connects an AbstractViewEditDelegate to its inflated views: it fills the date, start time and
 * end time text fields and routes taps on the date text to onDateClick and taps on the time area
 * to onClick. unbind undoes this by nulling the fields and removing both click listeners, and it
 * may run only once.
 */
package com.kw13.app.decorators.schedule.delegate;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class AbstractViewEditDelegate_ViewBinding implements Unbinder {
    public AbstractViewEditDelegate target;

    /**
     * The clicked views are kept so that unbind can remove their listeners.
     */
    public View dateShowView;

    public View timeAreaView;

    @UiThread
    public AbstractViewEditDelegate_ViewBinding(AbstractViewEditDelegate target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the inflated layout, and the message
        // names the field and method that need it.
        view = Utils.findRequiredView(source, R.id.date_show, "field 'dateShow' and method 'onDateClick'");
        target.dateShow = Utils.castView(view, R.id.date_show, "field 'dateShow'", TextView.class);
        dateShowView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the first one is
        // handled, so the calendar is not opened twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDateClick();
            }
        });
        target.startTime = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.start_time_Show, "field 'startTime'", TextView.class);
        target.endTime = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.end_time_Show, "field 'endTime'", TextView.class);
        // The time area has no field of its own and exists here only to deliver taps to onClick.
        view = Utils.findRequiredView(source, com.kw13.app.R.id.lly_time_area, "method 'onClick'");
        timeAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AbstractViewEditDelegate target = this.target;
        // A second call throws because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dateShow = null;
        target.startTime = null;
        target.endTime = null;

        // Removing the listeners stops the views from holding on to this binding and its target
        // after unbinding.
        dateShowView.setOnClickListener(null);
        dateShowView = null;
        timeAreaView.setOnClickListener(null);
        timeAreaView = null;
    }
}
