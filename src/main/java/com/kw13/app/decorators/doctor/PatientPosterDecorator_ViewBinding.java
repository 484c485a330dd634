/*
 * Binds PatientPosterDecorator's poster button so that a debounced tap calls generationPoster(),
 * and undoes that in unbind(). No target fields are assigned; the button is kept here only so its
 * listener can be cleared.
 */
package com.kw13.app.decorators.doctor;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class PatientPosterDecorator_ViewBinding implements Unbinder {
  public PatientPosterDecorator target;

  public View generatePosterView;

  @UiThread
  public PatientPosterDecorator_ViewBinding(final PatientPosterDecorator target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.generation_poster, "method 'generationPoster'");
    generatePosterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.generationPoster();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws because target is already null. Unlike the other bindings, this one
    // clears this.target directly rather than through a local.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    generatePosterView.setOnClickListener(null);
    generatePosterView = null;
  }
}
