/*
 * Butter Knife binding that finds the view_mask view inside source at construction and stores it
 * in the target decorator's viewMask field. unbind clears that field and drops the reference to
 * the target.
 */
package com.kw13.app.decorators.assistant;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class AssistantMainDecorator_ViewBinding implements Unbinder {
  public AssistantMainDecorator target;

  @UiThread
  public AssistantMainDecorator_ViewBinding(AssistantMainDecorator target, View source) {
    this.target = target;

    target.viewMask = Utils.findRequiredView(source, R.id.view_mask, "field 'viewMask'");
  }

  @Override
  public void unbind() {
    AssistantMainDecorator target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewMask = null;
  }
}
