/*
 * Connects the back view in the layout of DoctorPosterDetailDecorator to its back() method and
 * later disconnects it. No target fields are written, so unbind clears only this binding's own
 * backView.
 */
package com.kw13.app.decorators.doctor;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

/**
 * Only back is bound; its debounced listener calls back() and is removed in unbind.
 */
public final class DoctorPosterDetailDecorator_ViewBinding implements Unbinder {
  public DoctorPosterDetailDecorator target;

  public View backView;

  @UiThread
  public DoctorPosterDetailDecorator_ViewBinding(final DoctorPosterDetailDecorator target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the back id is absent under source.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeat call throws before it could dereference the already
    // nulled backView.
    target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
