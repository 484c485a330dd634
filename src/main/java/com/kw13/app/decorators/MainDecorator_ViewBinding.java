/*
 * Binds the rl_tab view into MainDecorator.rlTab and fails if it is missing or is not a
 * RelativeLayout. unbind clears the field and throws if called a second time.
 */
package com.kw13.app.decorators;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class MainDecorator_ViewBinding implements Unbinder {

  public MainDecorator target;

  @UiThread
  public MainDecorator_ViewBinding(MainDecorator target, View view) {
    this.target = target;
    target.rlTab = Utils.findRequiredViewAsType(view, R.id.rl_tab, "field 'rlTab'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainDecorator target = this.target;
    // A second unbind fails fast instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTab = null;
  }
}
