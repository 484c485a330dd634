/*
 * Binds task_tip_layout into the decorator's taskTip field and wires the share and save views, so
 * that debounced clicks call share() and save() on DoctorAddPatientDecorator. The clicked views
 * are kept in this binding's own fields while taskTip lives on the target, and unbind clears both
 * kinds.
 */
package com.kw13.app.decorators.doctor;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class DoctorAddPatientDecorator_ViewBinding implements Unbinder {
  public DoctorAddPatientDecorator target;

  public View shareView;

  public View saveView;

  @UiThread
  public DoctorAddPatientDecorator_ViewBinding(final DoctorAddPatientDecorator target,
      View source) {
    this.target = target;

    View view;
    target.taskTip = Utils.findRequiredView(source, R.id.task_tip_layout, "field 'taskTip'");
    view = Utils.findRequiredView(source, R.id.share, "method 'share'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local so that its taskTip field can still be cleared after this.target
    // is nulled, which also makes a repeat call throw.
    DoctorAddPatientDecorator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskTip = null;

    shareView.setOnClickListener(null);
    shareView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
