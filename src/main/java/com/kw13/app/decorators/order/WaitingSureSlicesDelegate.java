/*
 * Fills a read-only prescription sheet from one WatchPrescriptionDetail. Each call to update reads
 * its PrescriptionBean and writes patient, diagnosis, herb, fee, seal and signature details into
 * the views held by the public @BindView fields. onViewCreated runs the parent setup and sets the
 * inherited currentPrescription before any data arrives. update may run again on the same views,
 * so each visibility it changes is set in both branches, and the consult fee title is saved once
 * so it can be put back. The herb list goes through the inherited medicineVOs field, initAdapter
 * and initRecyclerView.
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
import com.kw13.app.decorators.prescription.online.HerbUsage;
import com.kw13.app.extensions.SafeKt;
import com.kw13.app.model.MedicineVO;
import com.kw13.app.model.bean.PrescriptionBean;
import com.kw13.app.model.response.WatchPrescriptionDetail;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.utils.StringConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Renders into the layout under the view stub R.id.layout_slices; apart from the bound views, its
 * only state is slicesAdapter and consultCostTitleText.
 */
public class WaitingSureSlicesDelegate extends InternetHospitalViewHoldDelegate<WatchPrescriptionDetail> {

    @BindView(R.id.cost_type_show)
    public TextView costType;
    @BindView(R.id.crated_date_show)
    public TextView createdDate;
    @BindView(com.kw13.lib.R.id.patient_name_show)
    public TextView patientName;
    @BindView(R.id.patient_sex_show)
    public TextView patientSex;
    @BindView(R.id.patient_age_show)
    public TextView patientAge;
    @BindView(R.id.patient_phone_show)
    public TextView patientPhone;
    @BindView(R.id.diagnosis_show)
    public TextView diagnosisShow;
    @BindView(R.id.symptom_show)
    public TextView symptomShow;
    @BindView(R.id.doctor_usage_show)
    public TextView doctorUsageShow;
    @BindView(R.id.slices_recycler_show)
    public WholeShowRV slicesShow;
    @BindView(R.id.make_method_show)
    public TextView makeMethod;
    @BindView(R.id.dose_show)
    public TextView doseShow;
    @BindView(R.id.sum_weight_show)
    public TextView sumWeightShow;
    @BindView(R.id.doctor_name_show)
    public TextView doctorName;
    @BindView(R.id.tv_herb_usage)
    public TextView herbUsage;
    @BindView(R.id.medicine_sender_show)
    public TextView medicineSender;
    @BindView(R.id.make_cost_show)
    public TextView makeCost;
    @BindView(R.id.ship_cost_show)
    public TextView shipCost;
    @BindView(R.id.medicine_cost_show)
    public TextView medicineCost;
    @BindView(R.id.price_holder)
    public GridLayout priceHolder;
    @BindView(R.id.consult_cost_show_title)
    public TextView consultCostTitle;
    @BindView(R.id.consult_cost_show)
    public TextView consultCost;
    @BindView(R.id.zj_cost_show_title)
    public TextView zjCostTitle;
    @BindView(R.id.zj_cost_show)
    public TextView zjCost;
    @BindView(R.id.total_cost_show)
    public TextView totalCost;
    @BindView(R.id.pieces_seal_show)
    public ImageView piecesSeal;
    @BindView(R.id.kw_hospital_title)
    public ImageView imgTitle;
    @BindView(R.id.personal_hospital_title)
    public TextView tvTitle;
    @BindView(R.id.tvSecret)
    public TextView tvSecret;
    @BindView(R.id.prescription_number)
    public TextView prescriptionNumber;
    @BindView(R.id.doctor_layout)
    public LinearLayout doctorLayout;
    @BindView(R.id.pieces_seal_show2)
    public ImageView piecesSeal2;
    @BindView(R.id.llyDoctorSignArea)
    public LinearLayout doctorSignLayout;
    @BindView(R.id.ivDoctorSign)
    public ImageView doctorSign;
    @BindView(R.id.ivMedicineDoctorSign)
    public ImageView medicineDoctorSign;

    /**
     * Replaced with a new adapter on every update call, built from the herb item layout and the
     * doctor signature picture of that detail.
     */
    public UniversalRVAdapter slicesAdapter;

    /**
     * The consult title as first shown, restored for prescriptions that are not "SecretPr".
     */
    private CharSequence consultCostTitleText;

    /**
     * Runs the parent view setup first, then fixes the inherited currentPrescription at 1 for this
     * delegate.
     */
    @Override
    public void onViewCreated(Context context, View view, BaseDecorator parent) {
        super.onViewCreated(context, view, parent);
        currentPrescription = 1;
    }

    @Override
    public void update(WatchPrescriptionDetail data) {
        PrescriptionBean prescription = data.getPrescription();

        // The label "处方编号：" is five characters long, so a span from index 5 to the end colors only
        // the id: for id 123 the text has eight characters and indices 5 to 8 are colored.
        SpannableString prescriptionId = new SpannableString("处方编号：" + prescription.id);
        prescriptionId.setSpan(new ForegroundColorSpan(ContextCompat.getColor(prescriptionNumber.getContext(), R.color.electronics_prescription_number)), 5, prescriptionId.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        prescriptionNumber.setText(prescriptionId);

        setTextUnderLine(costType, "费别：", "自费");

        // parse reads only from the start of the string, so any text after the day is ignored; a
        // value that cannot be parsed is shown exactly as received.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String createdData;
        try {
            Date date = simpleDateFormat.parse(prescription.create_date);
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
            createdData = simpleDateFormat1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            createdData = prescription.create_date;
        }
        setTextUnderLine(createdDate, "开具日期：", createdData);

        setPatientName(patientName, prescription.patient_name);

        setTextUnderLine(patientPhone, "联系方式：", prescription.patient_phone);

        setTextUnderLine(patientSex, "性别：", StringConverter.getSexZH(prescription.patient_sex));

        // Builds the age from years plus an optional month part: age 3 with age_month "3,6" gives
        // "3岁6个月", "3,0" gives "3岁", and if both are missing the row shows "未知".
        String showAge = "";
        if (CheckUtils.isAvailable(prescription.patient_age)) {
            showAge += prescription.patient_age + "岁";
        }
        if (CheckUtils.isAvailable(prescription.age_month)) {
            String[] split = prescription.age_month.split(",");
            // Months are added only when the split gives exactly two parts and the second is
            // present and not "0"; a value without a comma adds nothing.
            if (split.length == 2 && CheckUtils.isAvailable(split[1]) && !split[1].equals("0")) {
                showAge += split[1] + "个月";
            }
        }

        if (TextUtils.isEmpty(showAge)) {
            setTextUnderLine(patientAge, "年龄：", "未知");
        } else {
            setTextUnderLine(patientAge, "年龄：", showAge);
        }

        // Line breaks are trimmed from diagnosis and symptom, and "无" is passed as the fallback
        // text.
        setTextUnderLine(diagnosisShow, null, SafeKt.trimLineBreak(SafeValueUtils.getString(prescription.diagnoses, "无")));
        setTextUnderLine(symptomShow, null, SafeKt.trimLineBreak(SafeValueUtils.getString(prescription.symptom, "无")));

        setTextUnderLine(doctorUsageShow, null, SafeValueUtils.getString(prescription.usage_others));

        setTextUnderLine(makeMethod, "制法：", prescription.manufacture_name);
        // Visibility follows is_show_dose, but the dose text is written in both cases.
        doseShow.setVisibility(prescription.is_show_dose ? View.VISIBLE : View.GONE);
        setTextUnderLine(doseShow, "剂量：", prescription.dose + "剂");

        // The total weight row appears only when HerbUsage reports the manufacture type as a
        // loss-type dosage and is_show_weight is also set.
        final boolean isWlys = HerbUsage.Companion.isDosageTypeLoss(prescription.manufacture_name)
            && prescription.is_show_weight;

        if (isWlys) {
            sumWeightShow.setVisibility(View.VISIBLE);
            setTextUnderLine(sumWeightShow, "药材总重：", prescription.weight + "(制作前)");
            // The span assumes the shown text starts with the five-character label followed
            // directly by the weight, so indices 5 to 5 plus the weight length color the weight
            // but not "(制作前)".
            SpannableString spannableString = new SpannableString(sumWeightShow.getText());
            spannableString.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(sumWeightShow.getContext(),
                            R.color.electronics_prescription_weight)),
                5, prescription.weight.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sumWeightShow.setText(spannableString, TextView.BufferType.SPANNABLE);
        } else{
            sumWeightShow.setVisibility(View.GONE);
        }
        setTextUnderLine(doctorName, "医师：", prescription.doctor_name);

        setTextUnderLine(medicineSender, "发药方：", prescription.herb_pharmacy);

        // new StringBuilder throws on a null herb_usage; with timing the text becomes
        // usage;timing, so "A" and "B" show as "A;B".
        StringBuilder usage = new StringBuilder(prescription.herb_usage);
        if (CheckUtils.isAvailable(prescription.usage_medicine_timing)) {
            usage.append(";").append(prescription.usage_medicine_timing);
        }
        setTextUnderLine(herbUsage, null, SafeValueUtils.getString(usage.toString()));

        // The examiner signature is loaded on every update, and tapping it opens a preview; each
        // update replaces the earlier click listener.
        ImageHelper.loadInto(medicineDoctorSign, data.examiner_signature_pic);
        medicineDoctorSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageHelper.previewImage(data.examiner_signature_pic);
            }
        });

        // When a doctor signature picture exists, the signature area takes the place of the plain
        // doctor row, and tapping it previews that picture.
        if (CheckUtils.isAvailable(data.signature_pic)){
            doctorLayout.setVisibility(View.GONE);
            doctorSignLayout.setVisibility(View.VISIBLE);
            ImageHelper.loadInto(doctorSign,data.signature_pic);
            doctorSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageHelper.previewImage(data.signature_pic);
                }
            });
        } else {
            doctorLayout.setVisibility(View.VISIBLE);
            doctorSignLayout.setVisibility(View.GONE);
        }

        // Saved on the first update only, so the layout's own title survives after a SecretPr
        // update has relabelled it.
        if (consultCostTitleText == null) {
            consultCostTitleText = consultCostTitle.getText();
        }
        // SecretPr relabels the consult fee as "附加金额" and hides the zj fee row and its title.
        if ("SecretPr".equals(prescription.pr_type)) {
            consultCostTitle.setText("附加金额");
            zjCostTitle.setVisibility(View.GONE);
            zjCost.setVisibility(View.GONE);
        } else {
            consultCostTitle.setText(consultCostTitleText);
            zjCostTitle.setVisibility(View.VISIBLE);
            zjCost.setVisibility(View.VISIBLE);
        }
        // Each fee row shows "0.00元" when SafeValueUtils.getString falls back to its default.
        ViewUtils.setText(consultCost, SafeValueUtils.getString(prescription.price, "0.00") + "元");

        ViewUtils.setText(zjCost, SafeValueUtils.getString(prescription.diagnose_price, "0.00") + "元");

        ViewUtils.setText(medicineCost, SafeValueUtils.getString(prescription.herb_price, "0.00") + "元");
        ViewUtils.setText(makeCost, SafeValueUtils.getString(prescription.manufacture_price, "0.00") + "元");
        ViewUtils.setText(shipCost, SafeValueUtils.getString(prescription.ship_price, "0.00") + "元");

        // The total adds all five fees, diagnose_price included even when its row is hidden: price
        // "10" and herb_price "25.5" with the rest missing give 35.5. A non-numeric fee makes
        // parseDouble throw NumberFormatException out of update.
        double price = Double.parseDouble(SafeValueUtils.getString(prescription.price, "0"))
                + Double.parseDouble(SafeValueUtils.getString(prescription.herb_price, "0"))
                + Double.parseDouble(SafeValueUtils.getString(prescription.diagnose_price, "0"))
                + Double.parseDouble(SafeValueUtils.getString(prescription.manufacture_price, "0"))
                + Double.parseDouble(SafeValueUtils.getString(prescription.ship_price, "0"));
        setTotalPrice(totalCost, price);

        PrescriptionBean prescriptionBean = data.getPrescription();
        // Clinic and ClinicAid prescriptions show a text title and no seals; any other source
        // shows the image title and a seal.
        if (TextUtils.equals("Clinic", prescriptionBean.source)
                || TextUtils.equals("ClinicAid", prescriptionBean.source)) {
            piecesSeal.setVisibility(View.GONE);
            piecesSeal2.setVisibility(View.GONE);
            imgTitle.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            // With a markup_factor the title is the organization name, otherwise the clinic name.
            tvTitle.setText(CheckUtils.isAvailable(data.getPrescription().markup_factor)?SafeValueUtils.getString(data.organizationName):data.getPrescription().clinic_name);
        } else {
            imgTitle.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            ImageHelper.loadImage(piecesSeal, data.kw_seal_img);
            ImageHelper.loadImage(piecesSeal2, data.kw_seal_img);
            // Both seal views get the same image, and exactly one is shown: piecesSeal2 when a
            // doctor signature exists, piecesSeal otherwise.
            if (CheckUtils.isAvailable(data.signature_pic)){
                piecesSeal2.setVisibility(View.VISIBLE);
                piecesSeal.setVisibility(View.GONE);
            }else {
                piecesSeal.setVisibility(View.VISIBLE);
                piecesSeal2.setVisibility(View.GONE);
            }
        }
        // medicineVOs is rebuilt from the herbs of this prescription and then handed to the new
        // adapter below.
        medicineVOs = MedicineVO.convertFrom(prescription.herbs);

        slicesAdapter = initAdapter(R.layout.item_hospital_herb,data.signature_pic);
        initRecyclerView(slicesShow, slicesAdapter, medicineVOs);

        // The secret marker is shown only when is_secret is exactly "Y".
        tvSecret.setVisibility("Y".equals(prescription.is_secret)?View.VISIBLE:View.GONE);
    }

    /**
     * The stub id this delegate reports for its slices layout.
     */
    @Override public int getViewStubIdRes() {
        return R.id.layout_slices;
    }
}
