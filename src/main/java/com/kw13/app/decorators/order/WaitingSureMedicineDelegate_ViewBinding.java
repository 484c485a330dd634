/*
 * Connects WaitingSureMedicineDelegate's view fields to a view tree and later releases them. The
 * constructor looks up each view by id under source and stores it in the matching field of the
 * target. unbind sets every one of those fields back to null and drops the target. The two must
 * run in that order, and unbind may run only once per binding object.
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

/**
 * One instance serves one delegate for one view tree, and it is the Unbinder to call when that
 * view goes away.
 */
public class WaitingSureMedicineDelegate_ViewBinding implements Unbinder {
  /**
   * The delegate keeps its views while this field holds it. A null value means the bindings were
   * already cleared.
   */
  public WaitingSureMedicineDelegate target;

  /**
   * Each findRequiredViewAsType call throws IllegalStateException if its id is missing under
   * source or the view has the wrong type. The quoted field name appears in that message, so a
   * layout change that drops an id fails here instead of leaving a null field.
   */
  @UiThread
  public WaitingSureMedicineDelegate_ViewBinding(WaitingSureMedicineDelegate target, View source) {
    this.target = target;

    target.costType = Utils.findRequiredViewAsType(source, R.id.med_cost_type_show, "field 'costType'", TextView.class);
    target.medDiagnosis = Utils.findRequiredViewAsType(source, R.id.med_dignosis_show, "field 'medDiagnosis'", TextView.class);
    target.medSymptom = Utils.findRequiredViewAsType(source, R.id.med_symptom_show, "field 'medSymptom'", TextView.class);
    target.doctorUsageShow = Utils.findRequiredViewAsType(source, R.id.doctor_usage_show, "field 'doctorUsageShow'", TextView.class);
    // The doctor usage layout field is a plain View, so the lookup needs no type cast.
    target.doctorUsageShowLayout = Utils.findRequiredView(source, R.id.doctor_usage_show_layout, "field 'doctorUsageShowLayout'");
    target.medCreateTime = Utils.findRequiredViewAsType(source, R.id.med_crated_date_show, "field 'medCreateTime'", TextView.class);
    target.medPatientName = Utils.findRequiredViewAsType(source, R.id.med_patient_name_show, "field 'medPatientName'", TextView.class);
    target.medPatientSex = Utils.findRequiredViewAsType(source, R.id.med_patient_sex_show, "field 'medPatientSex'", TextView.class);
    target.medPatientAge = Utils.findRequiredViewAsType(source, R.id.med_patient_age_show, "field 'medPatientAge'", TextView.class);
    target.medPatientPhone = Utils.findRequiredViewAsType(source, R.id.med_patient_phone_show, "field 'medPatientPhone'", TextView.class);
    target.medicineShow = Utils.findRequiredViewAsType(source, R.id.medicine_recycler_show, "field 'medicineShow'", WholeShowRV.class);
    target.medDoctorName = Utils.findRequiredViewAsType(source, R.id.med_doctor_name_show, "field 'medDoctorName'", TextView.class);
    target.medSender = Utils.findRequiredViewAsType(source, R.id.med_sender_show, "field 'medSender'", TextView.class);
    target.medPriceHolder = Utils.findRequiredViewAsType(source, R.id.med_price_holder, "field 'medPriceHolder'", GridLayout.class);
    target.medConsultCostTitle = Utils.findRequiredViewAsType(source, R.id.med_cost_show_title, "field 'medConsultCostTitle'", TextView.class);
    target.medConsultCost = Utils.findRequiredViewAsType(source, R.id.med_consult_cost_show, "field 'medConsultCost'", TextView.class);
    target.medZjCostTitle = Utils.findRequiredViewAsType(source, R.id.med_zj_cost_show_title, "field 'medZjCostTitle'", TextView.class);
    target.medZjCost = Utils.findRequiredViewAsType(source, R.id.med_zj_cost_show, "field 'medZjCost'", TextView.class);
    target.medMakeCost = Utils.findRequiredViewAsType(source, R.id.med_makecost_show, "field 'medMakeCost'", TextView.class);
    target.medMedCost = Utils.findRequiredViewAsType(source, R.id.med_medcost_show, "field 'medMedCost'", TextView.class);
    target.medTotalCost = Utils.findRequiredViewAsType(source, R.id.med_total_cost_show, "field 'medTotalCost'", TextView.class);
    target.medicineSeal = Utils.findRequiredViewAsType(source, R.id.medicine_seal_show, "field 'medicineSeal'", ImageView.class);
    target.imgTitle = Utils.findRequiredViewAsType(source, R.id.kw_hospital_title, "field 'imgTitle'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.personal_hospital_title, "field 'tvTitle'", TextView.class);
    target.prescriptionNumber = Utils.findRequiredViewAsType(source, R.id.prescription_number, "field 'prescriptionNumber'", TextView.class);
    target.shipCost = Utils.findRequiredViewAsType(source, R.id.ship_cost_show, "field 'shipCost'", TextView.class);
    target.doctorLayout = Utils.findRequiredViewAsType(source, R.id.doctor_layout, "field 'doctorLayout'", LinearLayout.class);
    target.doctorSignLayout = Utils.findRequiredViewAsType(source, R.id.llyDoctorSignArea, "field 'doctorSignLayout'", LinearLayout.class);
    target.doctorSign = Utils.findRequiredViewAsType(source, R.id.ivDoctorSign, "field 'doctorSign'", ImageView.class);
    target.medicineSeal2 = Utils.findRequiredViewAsType(source, R.id.medicine_seal_show2, "field 'medicineSeal2'", ImageView.class);
    target.medicineDoctorSign = Utils.findRequiredViewAsType(source, R.id.ivMedicineDoctorSign, "field 'medicineDoctorSign'", ImageView.class);
  }

  /**
   * After unbind, every view field of the delegate is null, so calling update on it would fail
   * when it touches a view.
   */
  @Override
  @CallSuper
  public void unbind() {
    WaitingSureMedicineDelegate target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer keeps the
    // delegate reachable.
    this.target = null;

    // The clearing order does not matter. Every field set in the constructor is set back to null
    // here.
    target.costType = null;
    target.medDiagnosis = null;
    target.medSymptom = null;
    target.doctorUsageShow = null;
    target.doctorUsageShowLayout = null;
    target.medCreateTime = null;
    target.medPatientName = null;
    target.medPatientSex = null;
    target.medPatientAge = null;
    target.medPatientPhone = null;
    target.medicineShow = null;
    target.medDoctorName = null;
    target.medSender = null;
    target.medPriceHolder = null;
    target.medConsultCostTitle = null;
    target.medConsultCost = null;
    target.medZjCostTitle = null;
    target.medZjCost = null;
    target.medMakeCost = null;
    target.medMedCost = null;
    target.medTotalCost = null;
    target.medicineSeal = null;
    target.imgTitle = null;
    target.tvTitle = null;
    target.prescriptionNumber = null;
    target.shipCost = null;
    target.doctorLayout = null;
    target.doctorSignLayout = null;
    target.doctorSign = null;
    target.medicineSeal2 = null;
    target.medicineDoctorSign = null;
  }
}
