/*
 * Connects two views in the source layout to ToWriteDecorator methods through debouncing click
 * listeners. finish_tv calls finish_tv() and commit_tv calls commit_tv(). Each view is stored so
 * that unbind can remove its listener. The bound decorator is held in target between construction
 * and unbind.
 */
package com.kw13.app.decorators.myself;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class ToWriteDecorator_ViewBinding implements Unbinder {
  private ToWriteDecorator target;

  private View finishTvView;

  private View commitTvView;

  @UiThread
  public ToWriteDecorator_ViewBinding(final ToWriteDecorator target, View source) {
    this.target = target;

    View view;
    // A tap on finish_tv calls finish_tv. The view is kept so unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.finish_tv, "method 'finish_tv'");
    finishTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish_tv();
      }
    });
    // commit_tv is wired the same way as finish_tv and calls commit_tv() on the decorator.
    view = Utils.findRequiredView(source, R.id.commit_tv, "method 'commit_tv'");
    commitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commit_tv();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The anonymous listeners capture the constructor's final target, so removing them stops the
    // views from keeping the decorator reachable.
    finishTvView.setOnClickListener(null);
    finishTvView = null;
    commitTvView.setOnClickListener(null);
    commitTvView = null;
  }
}
