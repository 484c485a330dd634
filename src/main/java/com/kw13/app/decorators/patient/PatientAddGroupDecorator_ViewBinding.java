/*
 * Connects three views in the layout to the decorator's cancel, save and addPatient methods
 * through debounced click listeners, and keeps each view so unbind can detach its listener. No
 * decorator fields are set; unbind clears target first, so a second call throws
 * IllegalStateException.
 */
package com.kw13.app.decorators.patient;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class PatientAddGroupDecorator_ViewBinding implements Unbinder {
  public PatientAddGroupDecorator target;

  public View viewCancel;

  public View viewSave;

  public View viewAddPatient;

  @UiThread
  public PatientAddGroupDecorator_ViewBinding(final PatientAddGroupDecorator target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when source lacks the id, so cancel_tv, save_tv and add_patient_vg must
    // all be present in the layout.
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'cancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_tv, "method 'save'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_patient_vg, "method 'addPatient'");
    viewAddPatient = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPatient();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewAddPatient.setOnClickListener(null);
    viewAddPatient = null;
  }
}
