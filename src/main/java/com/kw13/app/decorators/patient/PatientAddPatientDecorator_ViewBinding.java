/*
 * Connects the cancel_tv view to the decorator's cancel method through a debounced click listener
 * and keeps the view so unbind can remove the listener. unbind nulls target first, so a second
 * call throws IllegalStateException.
 */
package com.kw13.app.decorators.patient;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class PatientAddPatientDecorator_ViewBinding implements Unbinder {
  public PatientAddPatientDecorator target;

  public View viewCancel;

  @UiThread
  public PatientAddPatientDecorator_ViewBinding(final PatientAddPatientDecorator target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no cancel_tv, so the layout must include it.
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'cancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
