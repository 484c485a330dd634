/*
 * Connects the to_write view to WriteNameDecorator.to_write() through a debouncing click listener.
 * The view is kept so that unbind can detach the listener. A second unbind throws because target
 * is already null.
 */
package com.kw13.app.decorators.myself;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class WriteNameDecorator_ViewBinding implements Unbinder {
  private WriteNameDecorator target;

  private View toWriteView;

  @UiThread
  public WriteNameDecorator_ViewBinding(final WriteNameDecorator target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.to_write, "method 'to_write'");
    toWriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.to_write();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops the captured decorator reference held by the view.
    toWriteView.setOnClickListener(null);
    toWriteView = null;
  }
}
