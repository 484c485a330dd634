/*
 * Binds a DateDialogF to its view. The constructor finds the year, month and day wheels by id and
 * stores them in the dialog's fields, then routes clicks on the confirm button to onConfirmClick
 * through a listener that filters out rapid repeated taps. unbind clears those fields and detaches
 * the listener from the kept confirm view; a second call throws IllegalStateException.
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

public class DateDialogF_ViewBinding implements Unbinder {
  public DateDialogF target;

  public View confirmView;

  @UiThread
  public DateDialogF_ViewBinding(final DateDialogF target, View source) {
    this.target = target;

    View view;
    target.yearWheel = Utils.findRequiredViewAsType(source, R.id.year_wheel, "field 'yearWheel'", WheelView.class);
    target.monthWheel = Utils.findRequiredViewAsType(source, R.id.month_wheel, "field 'monthWheel'", WheelView.class);
    target.dayWheel = Utils.findRequiredViewAsType(source, R.id.day_wheel, "field 'dayWheel'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DateDialogF target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yearWheel = null;
    target.monthWheel = null;
    target.dayWheel = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
