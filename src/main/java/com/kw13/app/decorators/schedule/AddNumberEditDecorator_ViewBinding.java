/*
 * Connects an AddNumberEditDecorator to its inflated layout. The constructor looks up the schedule
 * container and submit button in source, stores the container on the target, and sends debounced
 * button clicks to onSubmitClick. unbind reverses this and may run only once.
 */
package com.kw13.app.decorators.schedule;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class AddNumberEditDecorator_ViewBinding implements Unbinder {
  public AddNumberEditDecorator target;

  /**
   * Kept so unbind can remove the click listener from the same submit button view.
   */
  public View viewSubmitBtn;

  @UiThread
  public AddNumberEditDecorator_ViewBinding(final AddNumberEditDecorator target, View source) {
    this.target = target;

    View view;
    target.scheduleContainer = Utils.findRequiredViewAsType(source, R.id.schedule_container, "field 'scheduleContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onSubmitClick'");
    viewSubmitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddNumberEditDecorator target = this.target;
    // A second unbind call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scheduleContainer = null;

    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
  }
}
