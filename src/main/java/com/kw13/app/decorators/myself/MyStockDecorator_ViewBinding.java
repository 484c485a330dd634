/*
 * Binds the two required stock text views into MyStockDecorator and attaches a debounced click on
 * the history row that calls stockHistoryClick; unbind reverses both.
 */
package com.kw13.app.decorators.myself;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class MyStockDecorator_ViewBinding implements Unbinder {
  public MyStockDecorator decorator;

  public View historyView;

  @UiThread
  public MyStockDecorator_ViewBinding(final MyStockDecorator decorator, View view) {
    this.decorator = decorator;

    decorator.totalStock = Utils.findRequiredViewAsType(view, R.id.total_stock_show, "field 'totalStock'", TextView.class);
    decorator.detailStock = Utils.findRequiredViewAsType(view, R.id.detail_stock_show, "field 'detailStock'", TextView.class);
    // historyView is kept only so unbind can remove the listener, which captures the decorator.
    View view2 = Utils.findRequiredView(view, R.id.layout_item_stock_history, "method 'stockHistoryClick'");
    historyView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        decorator.stockHistoryClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStockDecorator decorator = this.decorator;
    // Throws on a second call because the decorator reference is cleared on the first.
    if (decorator == null) throw new IllegalStateException("Bindings already cleared.");
    this.decorator = null;

    // Nulling the fields drops the decorator's references to views of the torn-down layout.
    decorator.totalStock = null;
    decorator.detailStock = null;

    this.historyView.setOnClickListener(null);
    this.historyView = null;
  }
}
