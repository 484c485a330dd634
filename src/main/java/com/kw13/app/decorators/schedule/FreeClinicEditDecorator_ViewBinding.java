/*
 * Connects a FreeClinicEditDecorator to its inflated layout. The constructor looks up two
 * LinearLayout holders, the next-time TextView and the close TextView, and stores them on the
 * target. Debounced clicks on the close view go to closeFreeClinic, and clicks on the save view go
 * to submitData. unbind clears those target fields and removes both listeners, and it may run only
 * once.
 */
package com.kw13.app.decorators.schedule;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class FreeClinicEditDecorator_ViewBinding implements Unbinder {
  public FreeClinicEditDecorator target;

  public View viewClose;

  public View viewSubmitSave;

  @UiThread
  public FreeClinicEditDecorator_ViewBinding(final FreeClinicEditDecorator target, View source) {
    this.target = target;

    View view;
    target.holder = Utils.findRequiredViewAsType(source, R.id.llyHolder, "field 'holder'", LinearLayout.class);
    target.llyNextHolder = Utils.findRequiredViewAsType(source, R.id.llyNextHolder, "field 'llyNextHolder'", LinearLayout.class);
    target.tvNextTime = Utils.findRequiredViewAsType(source, R.id.tvNextTime, "field 'tvNextTime'", TextView.class);
    // The close view is both the tvCloseFreeClinic field and a click source, so it is found once
    // and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.tvClose, "field 'tvCloseFreeClinic' and method 'closeFreeClinic'");
    target.tvCloseFreeClinic = Utils.castView(view, R.id.tvClose, "field 'tvCloseFreeClinic'", TextView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeFreeClinic();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_save, "method 'submitData'");
    viewSubmitSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitData();
      }
    });
  }

  @Override
  public void unbind() {
    FreeClinicEditDecorator target = this.target;
    // Clearing target first makes any later unbind call throw instead of touching views that are
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.holder = null;
    target.llyNextHolder = null;
    target.tvNextTime = null;
    target.tvCloseFreeClinic = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewSubmitSave.setOnClickListener(null);
    viewSubmitSave = null;
  }
}
