/*
 * Binds the required input_content EditText and show_cur_count TextView into MyDescEditDecorator,
 * and nulls them again in unbind.
 */
package com.kw13.app.decorators.myself;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class MyDescEditDecorator_ViewBinding implements Unbinder {
  public MyDescEditDecorator decorator;

  @UiThread
  public MyDescEditDecorator_ViewBinding(MyDescEditDecorator decorator, View source) {
    this.decorator = decorator;
    // Each lookup throws if the view is missing or of the wrong type, so the layout must contain
    // both ids.
    decorator.inputContent = Utils.findRequiredViewAsType(source, R.id.input_content, "field 'inputContent'", EditText.class);
    decorator.showCurCount = Utils.findRequiredViewAsType(source, R.id.show_cur_count, "field 'showCurCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDescEditDecorator decorator = this.decorator;
    // Calling unbind twice throws because the reference is cleared on the first call.
    if (decorator == null) throw new IllegalStateException("Bindings already cleared.");
    this.decorator = null;
    decorator.inputContent = null;
    decorator.showCurCount = null;
  }
}
