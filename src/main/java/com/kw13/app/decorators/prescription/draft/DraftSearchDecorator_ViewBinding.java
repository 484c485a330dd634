/*
 * Binding for DraftSearchDecorator. A debounced click on cancel_trigger calls the decorator's
 * finish, and unbind removes that listener and clears the stored references.
 */
package com.kw13.app.decorators.prescription.draft;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

/**
 * Wires cancel_trigger to finish with a debounced click. A layout without that id fails in the
 * constructor.
 */
public final class DraftSearchDecorator_ViewBinding implements Unbinder {
  public DraftSearchDecorator target;

  public View finishBtnView;

  @UiThread
  public DraftSearchDecorator_ViewBinding(final DraftSearchDecorator target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel_trigger, "method 'finish'");
    // Held only so the listener can be removed in unbind.
    finishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
  }

  @Override
  public void unbind() {
    DraftSearchDecorator target = this.target;
    // Since target is nulled by the first call, calling unbind again throws here instead of
    // calling setOnClickListener on a null finishBtnView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    finishBtnView.setOnClickListener(null);
    finishBtnView = null;
  }
}
