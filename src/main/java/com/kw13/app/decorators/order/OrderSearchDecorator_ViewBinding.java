/*
 * ButterKnife view binding for OrderSearchDecorator: the constructor looks up the result layout,
 * count text, empty layout and content layout in source and assigns them to the target's fields,
 * failing if a required view is missing or has the wrong type. unbind sets these same fields back
 * to null.
 */
package com.kw13.app.decorators.order;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class OrderSearchDecorator_ViewBinding implements Unbinder {
  public OrderSearchDecorator target;

  @UiThread
  public OrderSearchDecorator_ViewBinding(OrderSearchDecorator target, View source) {
    this.target = target;

    target.mResultLayout = Utils.findRequiredView(source, R.id.result_layout, "field 'mResultLayout'");
    target.resultCountShow = Utils.findRequiredViewAsType(source, R.id.result_count_show, "field 'resultCountShow'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, com.kw13.proxylib.R.id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, com.kw13.proxylib.R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderSearchDecorator target = this.target;
    // Clearing target on the first unbind makes any second unbind throw instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultLayout = null;
    target.resultCountShow = null;
    target.emptyLayout = null;
    target.contentLayout = null;
  }
}
