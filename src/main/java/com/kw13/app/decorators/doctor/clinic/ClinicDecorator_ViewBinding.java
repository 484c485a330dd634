/*
 * Connects ClinicDecorator's seven view fields to the layout. Debounced taps on the phone text go
 * to phoneClick(), and taps on the schedule button go to scheduleClinics(). unbind() clears the
 * fields and those two listeners, and may run only once.
 */
package com.kw13.app.decorators.doctor.clinic;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.rollviewpager.RollPagerView;
import com.kw13.app.R;

public class ClinicDecorator_ViewBinding implements Unbinder {
  public ClinicDecorator target;

  public View phoneView;

  public View scheduleView;

  @UiThread
  public ClinicDecorator_ViewBinding(final ClinicDecorator target, View source) {
    this.target = target;

    View view;
    target.tvClinicTime = Utils.findRequiredViewAsType(source, R.id.tv_clinic_time_show, "field 'tvClinicTime'", TextView.class);
    target.tvClinicState = Utils.findRequiredViewAsType(source, R.id.tv_clinic_state_show, "field 'tvClinicState'", TextView.class);
    target.tvClinicAddress = Utils.findRequiredViewAsType(source, R.id.tv_clinic_address_show, "field 'tvClinicAddress'", TextView.class);
    // The phone view is both a field and a click target, so it is looked up once as a plain View
    // and then cast. A wrong type fails in castView, with the field named in the message.
    view = Utils.findRequiredView(source, R.id.tv_clinic_phone_show, "field 'tvClinicPhone' and method 'phoneClick'");
    target.tvClinicPhone = Utils.castView(view, R.id.tv_clinic_phone_show, "field 'tvClinicPhone'", TextView.class);
    phoneView = view;
    // Captures the constructor's target, so the listener keeps calling the decorator until
    // unbind() removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.phoneClick();
      }
    });
    target.tvClinicDescription = Utils.findRequiredViewAsType(source, R.id.tv_clinic_description_show, "field 'tvClinicDescription'", TextView.class);
    // Uses the same single lookup-and-cast pattern as the phone view, this time for the schedule
    // button.
    view = Utils.findRequiredView(source, R.id.btn_schedule, "field 'btnSchedule' and method 'scheduleClinics'");
    target.btnSchedule = Utils.castView(view, R.id.btn_schedule, "field 'btnSchedule'", Button.class);
    scheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scheduleClinics();
      }
    });
    target.pvRoll = Utils.findRequiredViewAsType(source, R.id.pv_top, "field 'pvRoll'", RollPagerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClinicDecorator target = this.target;
    // this.target is nulled before the fields are cleared, so a repeated call throws here rather
    // than clearing a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClinicTime = null;
    target.tvClinicState = null;
    target.tvClinicAddress = null;
    target.tvClinicPhone = null;
    target.tvClinicDescription = null;
    target.btnSchedule = null;
    target.pvRoll = null;

    // Removing the listeners drops the views' references to the decorator.
    phoneView.setOnClickListener(null);
    phoneView = null;
    scheduleView.setOnClickListener(null);
    scheduleView = null;
  }
}
