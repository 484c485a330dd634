/*
 * Connects ListChooseItemDialogF to its layout. The constructor assigns the list view to rvChoose
 * and routes cancel-button taps through a debouncing listener to cancelClick. unbind clears both
 * and may run only once; a repeat call throws IllegalStateException.
 */
package com.kw13.lib.view.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlenix.widget.WholeShowRV;
import com.kw13.lib.R;

public class ListChooseItemDialogF_ViewBinding implements Unbinder {
  public ListChooseItemDialogF target;

  public View cancelBtnView;

  @UiThread
  public ListChooseItemDialogF_ViewBinding(final ListChooseItemDialogF target, View source) {
    this.target = target;

    View view;
    // Throws if rv_choose is absent or is not a WholeShowRV.
    target.rvChoose = Utils.findRequiredViewAsType(source, R.id.rv_choose, "field 'rvChoose'", WholeShowRV.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancelClick'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListChooseItemDialogF target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's field so it no longer holds the view.
    target.rvChoose = null;

    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
