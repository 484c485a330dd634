/*
 * Fills a prescription view from a WatchPrescriptionDetail: the number, fee category, diagnosis,
 * symptom, issue date, patient and doctor lines, signature images, fee rows with a total, the
 * title and seal area, and the medicine list. update reads the prescription bean once and writes
 * every bound view. It relies on inherited helpers for underlined text, the patient name, the
 * total price and the list adapter. Fees take one of two paths: herb or patent-medicine
 * prescriptions show zero for every fee except the medicine price, while other prescriptions add
 * four fees into the total. The @BindView fields are filled by the companion binding class, so
 * update needs them bound first.
 */
package com.kw13.app.decorators.order;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.widget.WholeShowRV;
import com.kw13.app.R;
import com.kw13.app.extensions.SafeKt;
import com.kw13.app.model.MedicineVO;
import com.kw13.app.model.bean.PrescriptionBean;
import com.kw13.app.model.response.WatchPrescriptionDetail;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.utils.StringConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The delegate's layout comes from the stub R.id.layout_medicine. Its view fields are assigned by
 * WaitingSureMedicineDelegate_ViewBinding and set back to null on unbind, so they hold views only
 * between binding and unbind.
 */
public class WaitingSureMedicineDelegate extends InternetHospitalViewHoldDelegate<WatchPrescriptionDetail> {

    @BindView(R.id.med_cost_type_show)
    public TextView costType;
    @BindView(R.id.med_dignosis_show)
    public TextView medDiagnosis;
    @BindView(R.id.med_symptom_show)
    public TextView medSymptom;
    @BindView(R.id.doctor_usage_show)
    public TextView doctorUsageShow;
    @BindView(R.id.doctor_usage_show_layout)
    public View doctorUsageShowLayout;
    @BindView(R.id.med_crated_date_show)
    public TextView medCreateTime;

    @BindView(R.id.med_patient_name_show)
    public TextView medPatientName;
    @BindView(R.id.med_patient_sex_show)
    public TextView medPatientSex;
    @BindView(R.id.med_patient_age_show)
    public TextView medPatientAge;
    @BindView(R.id.med_patient_phone_show)
    public TextView medPatientPhone;

    @BindView(R.id.medicine_recycler_show)
    public WholeShowRV medicineShow;
    @BindView(R.id.med_doctor_name_show)
    public TextView medDoctorName;
    @BindView(R.id.med_sender_show)
    public TextView medSender;

    @BindView(R.id.med_price_holder)
    public GridLayout medPriceHolder;
    @BindView(R.id.med_cost_show_title)
    public TextView medConsultCostTitle;
    @BindView(R.id.med_consult_cost_show)
    public TextView medConsultCost;
    @BindView(R.id.med_zj_cost_show_title)
    public TextView medZjCostTitle;
    @BindView(R.id.med_zj_cost_show)
    public TextView medZjCost;
    @BindView(R.id.med_makecost_show)
    public TextView medMakeCost;
    @BindView(R.id.med_medcost_show)
    public TextView medMedCost;
    @BindView(R.id.med_total_cost_show)
    public TextView medTotalCost;
    @BindView(R.id.medicine_seal_show)
    public ImageView medicineSeal;
    @BindView(R.id.kw_hospital_title)
    public ImageView imgTitle;
    @BindView(R.id.personal_hospital_title)
    public TextView tvTitle;
    @BindView(R.id.prescription_number)
    public TextView prescriptionNumber;

    @BindView(R.id.ship_cost_show)
    public TextView shipCost;

    /**
     * This field is not injected. update builds a new adapter on each call and stores it here.
     */
    public UniversalRVAdapter medicineAdapter;
    @BindView(R.id.doctor_layout)
    public LinearLayout doctorLayout;
    @BindView(R.id.llyDoctorSignArea)
    public LinearLayout doctorSignLayout;
    @BindView(R.id.ivDoctorSign)
    public ImageView doctorSign;
    @BindView(R.id.medicine_seal_show2)
    public ImageView medicineSeal2;
    @BindView(R.id.ivMedicineDoctorSign)
    public ImageView medicineDoctorSign;

    /**
     * Points the base class at the view stub that holds this delegate's layout.
     */
    @Override
    public int getViewStubIdRes() {
        return R.id.layout_medicine;
    }

    @Override
    public void onViewCreated(Context context, View container, BaseDecorator viewHolderDecorator) {
        super.onViewCreated(context, container, viewHolderDecorator);
        // This runs after super.onViewCreated, so 2 is the value left in the inherited
        // currentPrescription field once setup ends.
        currentPrescription = 2;
    }

    /**
     * The total is the medicine price alone when herbs is available, or otherwise price plus
     * medicine_price. For example, price "10" and medicine_price "25.5" give 35.5. A missing value
     * falls back to "0", but a non-numeric string makes Double.parseDouble throw
     * NumberFormatException.
     */
    private double calculateTotalPrice(PrescriptionBean prescription) {
        if (CheckUtils.isAvailable(prescription.herbs)) {
            return Double.parseDouble(SafeValueUtils.getString(prescription.medicine_price, "0"));
        } else {
            return Double.parseDouble(SafeValueUtils.getString(prescription.price, "0")) +
                    Double.parseDouble(SafeValueUtils.getString(prescription.medicine_price, "0"));
        }
    }

    @Override
    public void update(WatchPrescriptionDetail watchPrescriptionDetail) {
        PrescriptionBean prescription = watchPrescriptionDetail.getPrescription();

        // The label "处方编号：" is five characters long, so the span from index 5 colours only the id.
        // For id 123 the text is "处方编号：123" and the span covers indices 5 to 8.
        SpannableString spannableString = new SpannableString("处方编号：" + prescription.id);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(prescriptionNumber.getContext(), R.color.electronics_prescription_number)), 5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        prescriptionNumber.setText(spannableString);

        // The fee category is always shown as 自费, whatever the prescription holds.
        setTextUnderLine(costType, "费别：", "自费");
        // Diagnosis and symptom fall back to "无" through the default argument, and line breaks are
        // trimmed before display.
        setTextUnderLine(medDiagnosis, null, SafeKt.trimLineBreak(SafeValueUtils.getString(prescription.diagnoses, "无")));
        setTextUnderLine(medSymptom, null, SafeKt.trimLineBreak(SafeValueUtils.getString(prescription.symptom, "无")));

        // The date is parsed as year-month-day and re-formatted with Chinese year, month and day
        // markers. If the stored string does not parse, the raw create_date is shown instead.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date;
        try {
            Date d = sdf.parse(prescription.create_date);
            date = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(d);
        } catch (ParseException e) {
            e.printStackTrace();
            date = prescription.create_date;
        }
        setTextUnderLine(medCreateTime, "开具日期：", date);

        setPatientName(medPatientName, prescription.patient_name);
        setTextUnderLine(medPatientPhone, "联系方式：", prescription.patient_phone);
        setTextUnderLine(medPatientSex, "性别：", StringConverter.getSexZH(prescription.patient_sex));
        // The age is built from patient_age plus the second comma-separated part of age_month. For
        // example, "3" with "3,5" gives "3岁5个月", and "3" with "3,0" gives "3岁" because a zero
        // month part is skipped. An age_month without exactly two parts adds nothing, and an empty
        // result shows 未知.
        String agePatient = "";
        if (CheckUtils.isAvailable(prescription.patient_age)) {
            agePatient = prescription.patient_age + "岁";
        }
        if (CheckUtils.isAvailable(prescription.age_month)) {
            String[] strings = prescription.age_month.split(",");
            if (strings.length == 2 && CheckUtils.isAvailable(strings[1])) {
                if (!strings[1].equals("0")) {
                    agePatient += strings[1] + "个月";
                }
            }
        }
        if (TextUtils.isEmpty(agePatient)) {
            setTextUnderLine(medPatientAge, "年龄：", "未知");
        } else {
            setTextUnderLine(medPatientAge, "年龄：", agePatient);

        }
        setTextUnderLine(medDoctorName, "医师：", prescription.doctor_name);
        setTextUnderLine(medSender, "发药方：", prescription.medicine_pharmacy);
        // The examiner signature is loaded whether or not it is set, and tapping it opens a
        // preview.
        ImageHelper.loadInto(medicineDoctorSign, watchPrescriptionDetail.examiner_signature_pic);
        medicineDoctorSign.setOnClickListener(v -> ImageHelper.previewImage(watchPrescriptionDetail.examiner_signature_pic));
        // The text doctor block is swapped for the signature area only when a signature picture
        // exists. Otherwise both views keep the visibility the layout gave them.
        if (CheckUtils.isAvailable(watchPrescriptionDetail.signature_pic)) {
            doctorLayout.setVisibility(View.GONE);
            doctorSignLayout.setVisibility(View.VISIBLE);
            ImageHelper.loadInto(doctorSign, watchPrescriptionDetail.signature_pic);
            doctorSign.setOnClickListener(v -> ImageHelper.previewImage(watchPrescriptionDetail.signature_pic));
        }
        // Private prescriptions relabel the consult fee title and hide the second fee row
        // entirely.
        if ("SecretPr".equals(prescription.pr_type)) {
            // 隐私处方
            medConsultCostTitle.setText("附加金额");
            medZjCostTitle.setVisibility(View.GONE);
            medZjCost.setVisibility(View.GONE);
        }
        // The making fee is always shown as zero.
        ViewUtils.setText(medMakeCost, "0.00元");

        ViewUtils.setText(medMedCost, SafeValueUtils.getString(prescription.medicine_price, "0.00") + "元");

        // If either herbs or cpms is available, the consult, second and shipping fees show zero
        // and the usage block is hidden.
        if (CheckUtils.isAvailable(prescription.herbs) || CheckUtils.isAvailable(prescription.cpms)) {
            //中草药或者中成药 其他费用显示为零，总价只计药费
            ViewUtils.setText(medConsultCost, "0.00元");
            ViewUtils.setText(medZjCost, "0.00元");
            ViewUtils.setText(shipCost, "0.00元");
            // Here the total is the medicine price alone; a missing price counts as 0.
            setTotalPrice(medTotalCost, Double.parseDouble(SafeValueUtils.getString(prescription.medicine_price, "0")));

            doctorUsageShowLayout.setVisibility(View.GONE);
        } else {
            ViewUtils.setText(medConsultCost, SafeValueUtils.getString(prescription.price, "0.00") + "元");
            ViewUtils.setText(medZjCost, SafeValueUtils.getString(prescription.diagnose_price, "0.00") + "元");
            ViewUtils.setText(shipCost, SafeValueUtils.getString(prescription.ship_price, "0.00") + "元");
            // The total is the sum of four fees, each defaulting to 0. For example, medicine 25.5,
            // price 10, diagnose 5 and ship 8 give 48.5.
            double totalPrice = Double.parseDouble(SafeValueUtils.getString(prescription.medicine_price, "0")) +
                    Double.parseDouble(SafeValueUtils.getString(prescription.price, "0")) +
                    Double.parseDouble(SafeValueUtils.getString(prescription.diagnose_price, "0")) +
                    Double.parseDouble(SafeValueUtils.getString(prescription.ship_price, "0"));
            setTotalPrice(medTotalCost, totalPrice);
            doctorUsageShowLayout.setVisibility(View.VISIBLE);
            setTextUnderLine(doctorUsageShow, null, SafeValueUtils.getString(prescription.usage_others));
        }

        // A markup factor or a Clinic or ClinicAid source switches to a text title and hides both
        // seals. The title shows organizationName when a markup factor exists, and otherwise
        // clinic_name.
        if (CheckUtils.isAvailable(watchPrescriptionDetail.getPrescription().markup_factor)
                || "Clinic".equals(watchPrescriptionDetail.getPrescription().source) || "ClinicAid".equals(watchPrescriptionDetail.getPrescription().source)) {
            medicineSeal.setVisibility(View.GONE);
            medicineSeal2.setVisibility(View.GONE);
            imgTitle.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(CheckUtils.isAvailable(watchPrescriptionDetail.getPrescription().markup_factor) ? SafeValueUtils.getString(watchPrescriptionDetail.organizationName) : watchPrescriptionDetail.getPrescription().clinic_name);
        } else {
            // Both seal views load the same image, but only one becomes visible. medicineSeal2 is
            // shown when a doctor signature exists, matching the signature area shown above, and
            // medicineSeal is shown otherwise.
            imgTitle.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            ImageHelper.loadImage(medicineSeal, watchPrescriptionDetail.kw_seal_img);
            ImageHelper.loadImage(medicineSeal2, watchPrescriptionDetail.kw_seal_img);
            if (CheckUtils.isAvailable(watchPrescriptionDetail.signature_pic)) {
                medicineSeal2.setVisibility(View.VISIBLE);
            } else {
                medicineSeal.setVisibility(View.VISIBLE);
            }
        }

        // A fresh adapter is made on each update, and the medicines are converted to MedicineVO
        // items before the list is filled.
        medicineAdapter = initAdapter();
        ArrayList<MedicineVO> data = MedicineVO.convertFrom(prescription.medicines);
        initRecyclerView(medicineShow, medicineAdapter, data);
    }
}
