/*
 * Wires StockDetailDecorator's three view fields from a source view and clears them again on
 * unbind. A missing or wrongly typed view fails at construction, and the message names the field.
 */
package com.kw13.app.decorators.myself;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlenix.R;

public class StockDetailDecorator_ViewBinding implements Unbinder {
  private StockDetailDecorator target;

  @UiThread
  public StockDetailDecorator_ViewBinding(StockDetailDecorator target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.empty_tip_tv = Utils.findRequiredViewAsType(source, R.id.empty_tip_tv, "field 'empty_tip_tv'", TextView.class);
    target.top_tv = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.top_tv, "field 'top_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockDetailDecorator target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the decorator's references to views in the released layout.
    target.recycler = null;
    target.empty_tip_tv = null;
    target.top_tv = null;
  }
}
