/*
 * Wires the finish_tv and save_btn views of the given layout to PatientUpdateRemarkDecorator's
 * finishTv and save, each through DebouncingOnClickListener, and binds no fields. Both views are
 * kept so that unbind can remove their listeners, and unbind throws IllegalStateException when
 * called a second time.
 */
package com.kw13.app.decorators.patient;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class PatientUpdateRemarkDecorator_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses null to refuse a repeat call.
   */
  public PatientUpdateRemarkDecorator target;

  public View finishView;

  public View saveView;

  @UiThread
  public PatientUpdateRemarkDecorator_ViewBinding(final PatientUpdateRemarkDecorator target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.finish_tv, "method 'finishTv'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is not passed on, because finishTv takes no arguments.
        target.finishTv();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    PatientUpdateRemarkDecorator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    finishView.setOnClickListener(null);
    finishView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
