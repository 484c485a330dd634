/*
 * Connects two clickable views, looked up by numeric id, to FeedbackDecorator: one calls commit
 * and the other onSelectType. Each goes through a debounced listener that drops rapid repeat taps.
 * Both views are required, so a layout missing either throws in the constructor. unbind clears
 * target first and then detaches both listeners, so a second call throws.
 */
package com.kw13.app.decorators.myself;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class FeedbackDecorator_ViewBinding implements Unbinder {
  public FeedbackDecorator target;

  public View commitView;

  public View selectTypeView;

  @UiThread
  public FeedbackDecorator_ViewBinding(final FeedbackDecorator target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131362336, "method 'commit'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    view = Utils.findRequiredView(source, 2131364240, "method 'onSelectType'");
    selectTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectType();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    commitView.setOnClickListener(null);
    commitView = null;
    selectTypeView.setOnClickListener(null);
    selectTypeView = null;
  }
}
