/*
 * Butter Knife view binding for OrderDetailViewDelegate. The constructor looks up thirteen views
 * in the source view by id and assigns them to the delegate's public fields. unbind reverses this
 * by nulling every field. Both steps run on the UI thread.
 */
package com.kw13.app.decorators.myself;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class OrderDetailViewDelegate_ViewBinding implements Unbinder {
  public OrderDetailViewDelegate target;

  @UiThread
  public OrderDetailViewDelegate_ViewBinding(OrderDetailViewDelegate target, View source) {
    // The target is kept so unbind can reach the same delegate later.
    this.target = target;

    // patientInfoLayout is fetched as a plain View with no type check. The other twelve use
    // findRequiredViewAsType, which also fails when the found view is not of the given class.
    target.patientInfoLayout = Utils.findRequiredView(source, R.id.ll_prescription_patient_info, "field 'patientInfoLayout'");
    target.scriptionLayout = Utils.findRequiredViewAsType(source, R.id.scription_layout, "field 'scriptionLayout'", LinearLayout.class);
    target.patientNameAgeSex = Utils.findRequiredViewAsType(source, R.id.scription_patient_name_age_sex, "field 'patientNameAgeSex'", TextView.class);
    target.phoneShow = Utils.findRequiredViewAsType(source, R.id.scription_patient_tel, "field 'phoneShow'", TextView.class);
    target.price_tv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'price_tv'", TextView.class);
    target.zj_tv = Utils.findRequiredViewAsType(source, R.id.zj_tv, "field 'zj_tv'", TextView.class);
    target.error_tv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'error_tv'", TextView.class);
    target.prescription_ll = Utils.findRequiredViewAsType(source, R.id.prescription_ll, "field 'prescription_ll'", LinearLayout.class);
    target.count_tv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'count_tv'", TextView.class);
    target.function_tv = Utils.findRequiredViewAsType(source, R.id.function_tv, "field 'function_tv'", TextView.class);
    target.remark_tv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remark_tv'", TextView.class);
    target.hospital_remark_tv = Utils.findRequiredViewAsType(source, R.id.hospital_remark_tv, "field 'hospital_remark_tv'", TextView.class);
    target.service_remark_tv = Utils.findRequiredViewAsType(source, R.id.service_remark_tv, "field 'service_remark_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailViewDelegate target = this.target;
    // Clearing target before nulling the fields makes a second unbind reach this throw instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patientInfoLayout = null;
    target.scriptionLayout = null;
    target.patientNameAgeSex = null;
    target.phoneShow = null;
    target.price_tv = null;
    target.zj_tv = null;
    target.error_tv = null;
    target.prescription_ll = null;
    target.count_tv = null;
    target.function_tv = null;
    target.remark_tv = null;
    target.hospital_remark_tv = null;
    target.service_remark_tv = null;
  }
}
