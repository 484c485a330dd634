/*
 * Binds the required web_view view into MyDesShowDecorator.webView and clears that field again in
 * unbind.
 */
package com.kw13.app.decorators.myself;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.app.R;
import com.kw13.app.decorators.prescription.edit.CustomHtmlView;

public class MyDesShowDecorator_ViewBinding implements Unbinder {
  public MyDesShowDecorator decorator;

  @UiThread
  public MyDesShowDecorator_ViewBinding(MyDesShowDecorator decorator, View source) {
    this.decorator = decorator;
    // The lookup throws if the layout lacks web_view or if that view is not a CustomHtmlView.
    decorator.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", CustomHtmlView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDesShowDecorator decorator = this.decorator;
    // A second unbind throws, since the decorator reference is cleared on the first call.
    if (decorator == null) throw new IllegalStateException("Bindings already cleared.");
    this.decorator = null;
    decorator.webView = null;
  }
}
