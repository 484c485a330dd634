/*
 * ButterKnife binding for InternetHospitalWaitingSureDelegate. The constructor finds the required
 * views in the inflated layout, assigns the two fields and routes button clicks to
 * logisticsOnClick. unbind clears the fields and the listener. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.kw13.app.decorators.order;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class InternetHospitalWaitingSureDelegate_ViewBinding implements Unbinder {
  public InternetHospitalWaitingSureDelegate target;

  public View checkLogisticsView;

  @UiThread
  public InternetHospitalWaitingSureDelegate_ViewBinding(InternetHospitalWaitingSureDelegate target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_check_logistics, "field 'checkLogistics' and method 'logisticsOnClick'");
    target.checkLogistics = Utils.castView(view, R.id.btn_check_logistics, "field 'checkLogistics'", Button.class);
    checkLogisticsView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling logisticsOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logisticsOnClick();
      }
    });
    target.picUploadViewStub = Utils.findRequiredViewAsType(source, R.id.pic_upload_viewstub, "field 'picUploadViewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalWaitingSureDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkLogistics = null;
    target.picUploadViewStub = null;

    // Removing the listener stops the view from keeping a reference to the target after unbind.
    checkLogisticsView.setOnClickListener(null);
    checkLogisticsView = null;
  }
}
