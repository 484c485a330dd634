/*
 * Connects one clickable view, looked up by its numeric id, to ExtractIntegralDecorator.commit
 * through a debounced listener, and detaches it on unbind. No fields of the decorator are set, so
 * unbind clears only the listener and the view. Calling unbind twice throws, since target is
 * nulled on the first call.
 */
package com.kw13.app.decorators.myself;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ExtractIntegralDecorator_ViewBinding implements Unbinder {
  public ExtractIntegralDecorator target;

  public View commitView;

  @UiThread
  public ExtractIntegralDecorator_ViewBinding(final ExtractIntegralDecorator target,
      View source) {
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
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    commitView.setOnClickListener(null);
    commitView = null;
  }
}
