/*
 * Connects the delegate's public view fields to the inflated layout and later clears them again.
 * The constructor looks up each id in the given source view and stores the view on the target.
 * unbind drops the target reference first and then nulls every field it set, so a second call
 * fails instead of clearing twice. The delegate's slicesAdapter and consultCostTitleText are left
 * as they are, since they are not looked up here.
 */
package com.kw13.app.decorators.order;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlenix.widget.WholeShowRV;
import com.kw13.app.R;

public class WaitingSureSlicesDelegate_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks a finished unbind.
   */
  public WaitingSureSlicesDelegate target;

  /**
   * Lookups must happen on the main thread. Each findRequiredViewAsType call throws when the id is
   * missing from source or the view is not of the given class, and the quoted field description
   * appears in the message, so a layout lacking any id fails here instead of later in update.
   */
  @UiThread
  public WaitingSureSlicesDelegate_ViewBinding(WaitingSureSlicesDelegate target, View source) {
    this.target = target;

    target.costType = Utils.findRequiredViewAsType(source, R.id.cost_type_show, "field 'costType'", TextView.class);
    target.createdDate = Utils.findRequiredViewAsType(source, R.id.crated_date_show, "field 'createdDate'", TextView.class);
    // This id comes from com.kw13.lib.R, matching the annotation on the field, while the other ids
    // use the app's R.
    target.patientName = Utils.findRequiredViewAsType(source, com.kw13.lib.R.id.patient_name_show, "field 'patientName'", TextView.class);
    target.patientSex = Utils.findRequiredViewAsType(source, R.id.patient_sex_show, "field 'patientSex'", TextView.class);
    target.patientAge = Utils.findRequiredViewAsType(source, R.id.patient_age_show, "field 'patientAge'", TextView.class);
    target.patientPhone = Utils.findRequiredViewAsType(source, R.id.patient_phone_show, "field 'patientPhone'", TextView.class);
    target.diagnosisShow = Utils.findRequiredViewAsType(source, R.id.diagnosis_show, "field 'diagnosisShow'", TextView.class);
    target.symptomShow = Utils.findRequiredViewAsType(source, R.id.symptom_show, "field 'symptomShow'", TextView.class);
    target.doctorUsageShow = Utils.findRequiredViewAsType(source, R.id.doctor_usage_show, "field 'doctorUsageShow'", TextView.class);
    // Looked up as WholeShowRV, the type that update passes to initRecyclerView.
    target.slicesShow = Utils.findRequiredViewAsType(source, R.id.slices_recycler_show, "field 'slicesShow'", WholeShowRV.class);
    target.makeMethod = Utils.findRequiredViewAsType(source, R.id.make_method_show, "field 'makeMethod'", TextView.class);
    target.doseShow = Utils.findRequiredViewAsType(source, R.id.dose_show, "field 'doseShow'", TextView.class);
    target.sumWeightShow = Utils.findRequiredViewAsType(source, R.id.sum_weight_show, "field 'sumWeightShow'", TextView.class);
    target.doctorName = Utils.findRequiredViewAsType(source, R.id.doctor_name_show, "field 'doctorName'", TextView.class);
    target.herbUsage = Utils.findRequiredViewAsType(source, R.id.tv_herb_usage, "field 'herbUsage'", TextView.class);
    target.medicineSender = Utils.findRequiredViewAsType(source, R.id.medicine_sender_show, "field 'medicineSender'", TextView.class);
    target.makeCost = Utils.findRequiredViewAsType(source, R.id.make_cost_show, "field 'makeCost'", TextView.class);
    target.shipCost = Utils.findRequiredViewAsType(source, R.id.ship_cost_show, "field 'shipCost'", TextView.class);
    target.medicineCost = Utils.findRequiredViewAsType(source, R.id.medicine_cost_show, "field 'medicineCost'", TextView.class);
    // Bound like the others, although update does not write to it.
    target.priceHolder = Utils.findRequiredViewAsType(source, R.id.price_holder, "field 'priceHolder'", GridLayout.class);
    target.consultCostTitle = Utils.findRequiredViewAsType(source, R.id.consult_cost_show_title, "field 'consultCostTitle'", TextView.class);
    target.consultCost = Utils.findRequiredViewAsType(source, R.id.consult_cost_show, "field 'consultCost'", TextView.class);
    target.zjCostTitle = Utils.findRequiredViewAsType(source, R.id.zj_cost_show_title, "field 'zjCostTitle'", TextView.class);
    target.zjCost = Utils.findRequiredViewAsType(source, R.id.zj_cost_show, "field 'zjCost'", TextView.class);
    target.totalCost = Utils.findRequiredViewAsType(source, R.id.total_cost_show, "field 'totalCost'", TextView.class);
    target.piecesSeal = Utils.findRequiredViewAsType(source, R.id.pieces_seal_show, "field 'piecesSeal'", ImageView.class);
    target.imgTitle = Utils.findRequiredViewAsType(source, R.id.kw_hospital_title, "field 'imgTitle'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.personal_hospital_title, "field 'tvTitle'", TextView.class);
    target.tvSecret = Utils.findRequiredViewAsType(source, R.id.tvSecret, "field 'tvSecret'", TextView.class);
    target.prescriptionNumber = Utils.findRequiredViewAsType(source, R.id.prescription_number, "field 'prescriptionNumber'", TextView.class);
    target.doctorLayout = Utils.findRequiredViewAsType(source, R.id.doctor_layout, "field 'doctorLayout'", LinearLayout.class);
    target.piecesSeal2 = Utils.findRequiredViewAsType(source, R.id.pieces_seal_show2, "field 'piecesSeal2'", ImageView.class);
    target.doctorSignLayout = Utils.findRequiredViewAsType(source, R.id.llyDoctorSignArea, "field 'doctorSignLayout'", LinearLayout.class);
    target.doctorSign = Utils.findRequiredViewAsType(source, R.id.ivDoctorSign, "field 'doctorSign'", ImageView.class);
    target.medicineDoctorSign = Utils.findRequiredViewAsType(source, R.id.ivMedicineDoctorSign, "field 'medicineDoctorSign'", ImageView.class);
  }

  /**
   * Subclasses that override this must call super so the fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    WaitingSureSlicesDelegate target = this.target;
    // A second unbind call throws here, before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, which is what makes a repeat call
    // detectable.
    this.target = null;

    // After this the delegate holds no view references, so a later update call would throw
    // NullPointerException at its first bound view.
    target.costType = null;
    target.createdDate = null;
    target.patientName = null;
    target.patientSex = null;
    target.patientAge = null;
    target.patientPhone = null;
    target.diagnosisShow = null;
    target.symptomShow = null;
    target.doctorUsageShow = null;
    target.slicesShow = null;
    target.makeMethod = null;
    target.doseShow = null;
    target.sumWeightShow = null;
    target.doctorName = null;
    target.herbUsage = null;
    target.medicineSender = null;
    target.makeCost = null;
    target.shipCost = null;
    target.medicineCost = null;
    target.priceHolder = null;
    target.consultCostTitle = null;
    target.consultCost = null;
    target.zjCostTitle = null;
    target.zjCost = null;
    target.totalCost = null;
    target.piecesSeal = null;
    target.imgTitle = null;
    target.tvTitle = null;
    target.tvSecret = null;
    target.prescriptionNumber = null;
    target.doctorLayout = null;
    target.piecesSeal2 = null;
    target.doctorSignLayout = null;
    target.doctorSign = null;
    target.medicineDoctorSign = null;
  }
}
