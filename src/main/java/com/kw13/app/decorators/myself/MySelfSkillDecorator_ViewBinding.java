/*
 * Connects the required open_phone view to MySelfSkillDecorator.openPhone through a debounced
 * click listener, and detaches it in unbind.
 */
package com.kw13.app.decorators.myself;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class MySelfSkillDecorator_ViewBinding implements Unbinder {
  public MySelfSkillDecorator decorator;

  public View openPhoneView;

  @UiThread
  public MySelfSkillDecorator_ViewBinding(final MySelfSkillDecorator decorator, View view) {
    this.decorator = decorator;

    View view2;
    // Throws if the layout has no open_phone view.
    view2 = Utils.findRequiredView(view, R.id.open_phone, "method 'openPhone'");
    openPhoneView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        decorator.openPhone();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws; the listener is cleared so the view stops referencing the decorator
    // captured by it.
    if (this.decorator == null) throw new IllegalStateException("Bindings already cleared.");
    this.decorator = null;

    this.openPhoneView.setOnClickListener(null);
    this.openPhoneView = null;
  }
}
