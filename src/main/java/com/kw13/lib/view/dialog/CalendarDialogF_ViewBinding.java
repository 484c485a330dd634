/*
 * Binds CalendarDialogF to its layout. The constructor stores the calendar view in the dialog and
 * forwards debounced confirm and cancel clicks to onConfirmClick and onCancelClick. unbind clears
 * the calendar field and detaches both button listeners, and it may run only once.
 */
package com.kw13.lib.view.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class CalendarDialogF_ViewBinding implements Unbinder {
    public CalendarDialogF target;

    public View confirmView;
    public View cancelView;

    @UiThread
    public CalendarDialogF_ViewBinding(final CalendarDialogF target, View source) {
        this.target = target;

        View view;
        // Throws when the id is absent or has another type; the quoted text names the member in
        // that error.
        target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_layout, "field 'calendarLayout'", MaterialCalendarView.class);
        // The buttons are looked up only to attach clicks, so just the views are kept for unbind.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onConfirmClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick(p0);
            }
        });
        // The same local is reused for the second button; cancelView holds it for unbind.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarDialogF target = this.target;
        // A null target marks bindings as already cleared, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.calendarLayout = null;

        // Both listeners are detached so that neither inner class keeps a reference to the dialog.
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
