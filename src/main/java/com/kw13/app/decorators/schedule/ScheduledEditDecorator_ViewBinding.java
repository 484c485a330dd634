/*
 * Connects a ScheduledEditDecorator to its inflated layout. The constructor looks up the patient
 * name row, its text and title views, and the schedule container, and stores them on the target.
 * Debounced clicks on the submit button go to onSubmitClick. unbind clears those fields and
 * removes the listener, and it may run only once.
 */
package com.kw13.app.decorators.schedule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

/**
 * The class is not final and unbind is marked CallSuper, so a subclass that overrides unbind has
 * to call this version.
 */
public class ScheduledEditDecorator_ViewBinding implements Unbinder {
  public ScheduledEditDecorator target;

  public View viewSubmitBtn;

  @UiThread
  public ScheduledEditDecorator_ViewBinding(final ScheduledEditDecorator target, View source) {
    this.target = target;

    View view;
    target.mPatientNameContainer = Utils.findRequiredView(source, R.id.patient_name_container, "field 'mPatientNameContainer'");
    // The id of the patient name text view comes from the library module's R, not the app's.
    target.mPatientNameShow = Utils.findRequiredViewAsType(source, com.kw13.lib.R.id.patient_name_show, "field 'mPatientNameShow'", TextView.class);
    target.mPatientNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_name_title, "field 'mPatientNameTitle'", TextView.class);
    target.scheduleContainer = Utils.findRequiredViewAsType(source, R.id.schedule_container, "field 'scheduleContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onSubmitClick'");
    viewSubmitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduledEditDecorator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPatientNameContainer = null;
    target.mPatientNameShow = null;
    target.mPatientNameTitle = null;
    target.scheduleContainer = null;

    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
  }
}
