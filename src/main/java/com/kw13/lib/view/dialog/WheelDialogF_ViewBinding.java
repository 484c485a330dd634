/*
 * Binds WheelDialogF's views by id. The constructor looks up the wheel and stores it in the
 * dialog's field, then attaches click listeners that call confirmOnclick and cancelOnclick. It
 * keeps the two button views so that unbind can detach their listeners, and unbind clears every
 * reference and may run once only.
 */
package com.kw13.lib.view.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlenix.widget.wheel.WheelView;
import com.kw13.lib.R;

public class WheelDialogF_ViewBinding implements Unbinder {
  public WheelDialogF target;

  public View confirmBtn;

  public View cancelBtn;

  @UiThread
  public WheelDialogF_ViewBinding(final WheelDialogF target, View source) {
    this.target = target;

    // The findRequired lookups throw when an id is missing, and the description string names the
    // field or method in that error.
    target.wheel = Utils.findRequiredViewAsType(source, R.id.wheel, "field 'wheel'", WheelView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'confirmOnclick'");
    confirmBtn = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a double
    // tap does not confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_show, "method 'cancelOnclick'");
    cancelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelOnclick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WheelDialogF target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheel = null;

    confirmBtn.setOnClickListener(null);
    confirmBtn = null;
    cancelBtn.setOnClickListener(null);
    cancelBtn = null;
  }
}
