/*
 * Assigns the edit_input view to SimpleEditDecorator.editInput. findRequiredViewAsType fails if
 * that view is absent or of another type. unbind clears the field again.
 */
package com.kw13.lib.decorators;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlenix.widget.ClearableAutoCompleteTextView;
import com.kw13.lib.R;

public class SimpleEditDecorator_ViewBinding implements Unbinder {
  public SimpleEditDecorator target;

  @UiThread
  public SimpleEditDecorator_ViewBinding(SimpleEditDecorator target, View source) {
    this.target = target;

    target.editInput =
        Utils.findRequiredViewAsType(source, R.id.edit_input, "field 'editInput'", ClearableAutoCompleteTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleEditDecorator target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editInput = null;
  }
}
