/*
 * Binding for SearchMedicineDecorator. The constructor attaches a debounced click listener to the
 * close view that calls toBack, and unbind detaches it and drops both references.
 */
package com.kw13.app.decorators.prescription.choose;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

/**
 * Binds the close button's click to toBack. The layout must contain tvClose or the constructor
 * throws.
 */
public final class SearchMedicineDecorator_ViewBinding implements Unbinder {
  public SearchMedicineDecorator target;

  public View backBtnView;

  @UiThread
  public SearchMedicineDecorator_ViewBinding(final SearchMedicineDecorator target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvClose, "method 'toBack'");
    // The view is kept here only so unbind can detach the listener later.
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBack();
      }
    });
  }

  @Override
  public void unbind() {
    SearchMedicineDecorator target = this.target;
    // Because the first call nulls target, a repeated unbind throws instead of calling
    // setOnClickListener on a null backBtnView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
