/*
 * Connects the delegate's view fields to views in an inflated tree and later disconnects them. The
 * constructor looks up each id under source and stores the typed view in the matching field of
 * target. unbind clears those same fields along with its own reference to target. The calls must
 * run in order: construct once for a view tree, then call unbind at most once, because a second
 * call throws.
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

public class WaitingSureRegimenDelegate_ViewBinding implements Unbinder {
  /**
   * Holds the delegate whose fields are written. It is set in the constructor and nulled in
   * unbind, and that null value marks the binding as already cleared.
   */
  public WaitingSureRegimenDelegate target;

  /**
   * Each findRequiredViewAsType call throws IllegalStateException, naming the field from the
   * description string, when the id is missing or the view has another type. A layout lacking any
   * of these ids therefore fails at binding time rather than later inside update.
   */
  @UiThread
  public WaitingSureRegimenDelegate_ViewBinding(WaitingSureRegimenDelegate target, View source) {
    this.target = target;

    target.regimenDiagnosis = Utils.findRequiredViewAsType(source, R.id.regimen_diagnosis_show, "field 'regimenDiagnosis'", TextView.class);
    target.regimenSymptom = Utils.findRequiredViewAsType(source, R.id.regimen_symptom_show, "field 'regimenSymptom'", TextView.class);
    target.doctorUsageShow = Utils.findRequiredViewAsType(source, R.id.doctor_usage_show, "field 'doctorUsageShow'", TextView.class);
    // doctorUsageShowLayout is declared as a plain View, so it is looked up without a type check
    // or cast.
    target.doctorUsageShowLayout = Utils.findRequiredView(source, R.id.doctor_usage_show_layout, "field 'doctorUsageShowLayout'");
    target.regimenCreateTime = Utils.findRequiredViewAsType(source, R.id.regimen_crated_date_show, "field 'regimenCreateTime'", TextView.class);
    target.regimenPatientName = Utils.findRequiredViewAsType(source, R.id.regimen_patient_name_show, "field 'regimenPatientName'", TextView.class);
    target.regimenPatientSex = Utils.findRequiredViewAsType(source, R.id.regimen_patient_sex_show, "field 'regimenPatientSex'", TextView.class);
    target.regimenPatientAge = Utils.findRequiredViewAsType(source, R.id.regimen_patient_age_show, "field 'regimenPatientAge'", TextView.class);
    target.regimenPatientPhone = Utils.findRequiredViewAsType(source, R.id.regimen_patient_phone_show, "field 'regimenPatientPhone'", TextView.class);
    target.regimenDocName = Utils.findRequiredViewAsType(source, R.id.regimen_doctor_name_show, "field 'regimenDocName'", TextView.class);
    target.regimenSender = Utils.findRequiredViewAsType(source, R.id.regimen_sender, "field 'regimenSender'", TextView.class);
    target.regimenPriceHolder = Utils.findRequiredViewAsType(source, R.id.regimen_price_holder, "field 'regimenPriceHolder'", GridLayout.class);
    target.regimenConsultTitle = Utils.findRequiredViewAsType(source, R.id.regimen_cost_title, "field 'regimenConsultTitle'", TextView.class);
    target.regimenConsultCost = Utils.findRequiredViewAsType(source, R.id.regimen_consult_cost, "field 'regimenConsultCost'", TextView.class);
    target.regimenZjCost = Utils.findRequiredViewAsType(source, R.id.regimen_zj_cost, "field 'regimenZjCost'", TextView.class);
    target.regimenZjCostTitle = Utils.findRequiredViewAsType(source, R.id.regimen_zj_cost_title, "field 'regimenZjCostTitle'", TextView.class);
    target.regimenMakeCost = Utils.findRequiredViewAsType(source, R.id.regimen_make_cost, "field 'regimenMakeCost'", TextView.class);
    target.regimenMedCost = Utils.findRequiredViewAsType(source, R.id.regimen_medicine_cost, "field 'regimenMedCost'", TextView.class);
    target.regimenTotalCost = Utils.findRequiredViewAsType(source, R.id.regimen_total_cost, "field 'regimenTotalCost'", TextView.class);
    target.regimenShow = Utils.findRequiredViewAsType(source, R.id.regimen_recycler_show, "field 'regimenShow'", WholeShowRV.class);
    target.regimenSeal = Utils.findRequiredViewAsType(source, R.id.regimen_seal_show, "field 'regimenSeal'", ImageView.class);
    target.imgTitle = Utils.findRequiredViewAsType(source, R.id.kw_hospital_title, "field 'imgTitle'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.personal_hospital_title, "field 'tvTitle'", TextView.class);
    target.prescriptionNumber = Utils.findRequiredViewAsType(source, R.id.prescription_number, "field 'prescriptionNumber'", TextView.class);
    target.costType = Utils.findRequiredViewAsType(source, R.id.cost_type_show, "field 'costType'", TextView.class);
    target.shipCost = Utils.findRequiredViewAsType(source, R.id.ship_cost_show, "field 'shipCost'", TextView.class);
    target.doctorLayout = Utils.findRequiredViewAsType(source, R.id.doctor_layout, "field 'doctorLayout'", LinearLayout.class);
    target.doctorSignLayout = Utils.findRequiredViewAsType(source, R.id.llyDoctorSignArea, "field 'doctorSignLayout'", LinearLayout.class);
    target.doctorSign = Utils.findRequiredViewAsType(source, R.id.ivDoctorSign, "field 'doctorSign'", ImageView.class);
    target.regimenSeal2 = Utils.findRequiredViewAsType(source, R.id.regimen_seal_show2, "field 'regimenSeal2'", ImageView.class);
    target.medicineDoctorSign = Utils.findRequiredViewAsType(source, R.id.ivMedicineDoctorSign, "field 'medicineDoctorSign'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field before clearing makes a second call hit the
    // null check and throw instead of silently clearing again.
    WaitingSureRegimenDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the delegate's references to the view tree so it can be collected
    // while the delegate lives on. update must not run after this, because it dereferences these
    // fields. The adapter field is not touched here.
    target.regimenDiagnosis = null;
    target.regimenSymptom = null;
    target.doctorUsageShow = null;
    target.doctorUsageShowLayout = null;
    target.regimenCreateTime = null;
    target.regimenPatientName = null;
    target.regimenPatientSex = null;
    target.regimenPatientAge = null;
    target.regimenPatientPhone = null;
    target.regimenDocName = null;
    target.regimenSender = null;
    target.regimenPriceHolder = null;
    target.regimenConsultTitle = null;
    target.regimenConsultCost = null;
    target.regimenZjCost = null;
    target.regimenZjCostTitle = null;
    target.regimenMakeCost = null;
    target.regimenMedCost = null;
    target.regimenTotalCost = null;
    target.regimenShow = null;
    target.regimenSeal = null;
    target.imgTitle = null;
    target.tvTitle = null;
    target.prescriptionNumber = null;
    target.costType = null;
    target.shipCost = null;
    target.doctorLayout = null;
    target.doctorSignLayout = null;
    target.doctorSign = null;
    target.regimenSeal2 = null;
    target.medicineDoctorSign = null;
  }
}
