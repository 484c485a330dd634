/*
 * Binds DynamicsDetailDecorator's nine view fields from the source view and gives btn_publish a
 * debouncing listener that calls onViewClicked. The publish view is also kept in its own field so
 * that unbind can detach the listener after the decorator's fields are cleared. Each lookup is
 * required, so a layout missing any of these ids, or having one of the wrong type, fails at
 * construction.
 */
package com.kw13.app.decorators.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlenix.widget.WholeShowRV;
import com.kw13.app.R;

public class DynamicsDetailDecorator_ViewBinding implements Unbinder {
  private DynamicsDetailDecorator target;

  private View btnPublishView;

  @UiThread
  public DynamicsDetailDecorator_ViewBinding(final DynamicsDetailDecorator target, View source) {
    this.target = target;

    View view;
    // btn_publish serves as both the field and the click target, so the description names both if
    // the view is missing.
    target.btnPublish = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onViewClicked'");
    view = target.btnPublish;
    btnPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // The recycler must be a WholeShowRV, or the typed lookup fails.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", WholeShowRV.class);
    target.tvDynamicsTitle = Utils.findRequiredViewAsType(source, R.id.dynamics_title, "field 'tvDynamicsTitle'", TextView.class);
    target.tvDynamicsContent = Utils.findRequiredViewAsType(source, R.id.dynamics_content, "field 'tvDynamicsContent'", TextView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.show_doctor_name, "field 'tvDoctorName'", TextView.class);
    target.tvDoctorTitle = Utils.findRequiredViewAsType(source, R.id.show_doctor_title, "field 'tvDoctorTitle'", TextView.class);
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.show_hospital, "field 'tvHospital'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.show_department, "field 'tvDepartment'", TextView.class);
    target.imgDoctorQrcode = Utils.findRequiredViewAsType(source, R.id.show_doctor_qrcode, "field 'imgDoctorQrcode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicsDetailDecorator target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPublish = null;
    target.mRecyclerView = null;
    target.tvDynamicsTitle = null;
    target.tvDynamicsContent = null;
    target.tvDoctorName = null;
    target.tvDoctorTitle = null;
    target.tvHospital = null;
    target.tvDepartment = null;
    target.imgDoctorQrcode = null;

    // The listener is removed after the fields are cleared, so it no longer calls onViewClicked on
    // the released decorator.
    btnPublishView.setOnClickListener(null);
    btnPublishView = null;
  }
}
