/*
 * Assigns the tips container and login button of WeixinLoginDecorator from the source view. The
 * button's click goes to loginByWX through a DebouncingOnClickListener. The button is also kept in
 * loginButtonView so unbind can remove the click listener after it has cleared the decorator's
 * fields.
 */
package com.kw13.lib.decorators;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class WeixinLoginDecorator_ViewBinding implements Unbinder {
  public WeixinLoginDecorator target;

  public View loginButtonView;

  @UiThread
  public WeixinLoginDecorator_ViewBinding(final WeixinLoginDecorator target, View source) {
    this.target = target;

    target.wxTipsContainer = Utils.findRequiredView(source, R.id.wx_tips_container, "field 'wxTipsContainer'");
    View view;
    view = Utils.findRequiredView(source, R.id.wx_login_btn, "field 'wxLoginBtn' and method 'loginByWX'");
    target.wxLoginBtn = view;
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByWX(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeixinLoginDecorator target = this.target;
    // target is cleared on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wxTipsContainer = null;
    target.wxLoginBtn = null;

    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
