/*
 * Connects the add_tv view under a NoticeListDecorator's root to its add_tv method with a
 * debounced click listener, and removes that listener in unbind. unbind may be called once per
 * binding, and a second call throws.
 */
package com.kw13.app.decorators.notice;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class NoticeListDecorator_ViewBinding implements Unbinder {
  public NoticeListDecorator target;

  public View viewAddTv;

  @UiThread
  public NoticeListDecorator_ViewBinding(final NoticeListDecorator target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_tv, "method 'add_tv'");
    viewAddTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add_tv();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above.
    target = null;

    viewAddTv.setOnClickListener(null);
    viewAddTv = null;
  }
}
