/*
 * Connects the finish_tv view under a NoticeSendSuccessDocorator's root to its finish_tv method
 * with a debounced click listener. unbind detaches the listener and drops both references, and it
 * can only run once per binding.
 */
package com.kw13.app.decorators.notice;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class NoticeSendSuccessDocorator_ViewBinding implements Unbinder {
  public NoticeSendSuccessDocorator target;

  public View viewFinishTv;

  @UiThread
  public NoticeSendSuccessDocorator_ViewBinding(final NoticeSendSuccessDocorator target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.finish_tv, "method 'finish_tv'");
    viewFinishTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish_tv();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listener captures the target, so it is removed to stop the view from keeping the screen
    // reachable.
    viewFinishTv.setOnClickListener(null);
    viewFinishTv = null;
  }
}
