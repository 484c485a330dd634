/*
 * Connects the decorator to its layout. The constructor looks up each required view in source,
 * stores the text views in the decorator's fields, and sets debounced click listeners that call
 * the decorator's handlers. unbind undoes this and can run only once.
 */
package com.kw13.app.decorators.patient;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class PatientAccordScheduleDoctorGiveNumDecorator_ViewBinding implements Unbinder {
  public PatientAccordScheduleDoctorGiveNumDecorator target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  public View viewDateShow;

  public View viewStartTimeShow;

  public View viewEndTimeShow;

  public View viewSubmitBtn;

  @UiThread
  public PatientAccordScheduleDoctorGiveNumDecorator_ViewBinding(final PatientAccordScheduleDoctorGiveNumDecorator decorator,
      View source) {
    this.target = decorator;

    View view;
    // findRequiredView throws when source lacks the id, so the layout must contain every view
    // listed here; date_show comes from the imported library R and the rest from the app's R,
    // matching the decorator's annotations.
    view = Utils.findRequiredView(source, R.id.date_show, "field 'dateShow' and method 'onDateClick'");
    decorator.dateShow = Utils.castView(view, R.id.date_show, "field 'dateShow'", TextView.class);
    viewDateShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        decorator.onDateClick();
      }
    });
    view = Utils.findRequiredView(source, com.kw13.app.R.id.start_time_show, "field 'startTimeShow' and method 'onClick'");
    decorator.startTimeShow = Utils.castView(view, com.kw13.app.R.id.start_time_show, "field 'startTimeShow'", TextView.class);
    viewStartTimeShow = view;
    // The start and end labels both call onClick with the tapped view, and onClick picks its
    // branch from that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        decorator.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.kw13.app.R.id.end_time_show, "field 'endTimeShow' and method 'onClick'");
    decorator.endTimeShow = Utils.castView(view, com.kw13.app.R.id.end_time_show, "field 'endTimeShow'", TextView.class);
    viewEndTimeShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        decorator.onClick(p0);
      }
    });
    // pay_show and patitent_name_show are only assigned to fields; neither gets a click handler.
    decorator.payPrice = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.pay_show, "field 'payPrice'", TextView.class);
    decorator.name = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.patitent_name_show, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, com.kw13.app.R.id.submit_btn, "method 'onSubmitClick'");
    viewSubmitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        decorator.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local and then nulls the field, so a second unbind throws; the
    // decorator's view fields and all four listeners are cleared.
    PatientAccordScheduleDoctorGiveNumDecorator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateShow = null;
    target.startTimeShow = null;
    target.endTimeShow = null;
    target.payPrice = null;
    target.name = null;

    viewDateShow.setOnClickListener(null);
    viewDateShow = null;
    viewStartTimeShow.setOnClickListener(null);
    viewStartTimeShow = null;
    viewEndTimeShow.setOnClickListener(null);
    viewEndTimeShow = null;
    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
  }
}
