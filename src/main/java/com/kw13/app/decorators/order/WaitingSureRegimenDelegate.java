/*
 * Fills a prescription detail screen from a WatchPrescriptionDetail: the prescription number and
 * fee type, diagnosis and symptom, patient and doctor details, a fee breakdown with a total,
 * signature images, a text title or seal images, and a list of medicines. update reads the nested
 * PrescriptionBean and writes each bound view in turn. It then builds a new adapter through
 * initAdapter and gives it the medicines converted from the bean's cpms. All view fields are
 * assigned by the ButterKnife binding, so binding must run on the inflated stub before update is
 * called.
 */
package com.kw13.app.decorators.order;

import android.graphics.Typeface;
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
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.widget.WholeShowRV;
import com.kw13.app.R;
import com.kw13.app.extensions.SafeKt;
import com.kw13.app.model.MedicineVO;
import com.kw13.app.model.bean.PrescriptionBean;
import com.kw13.app.model.response.WatchPrescriptionDetail;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.utils.StringConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The type parameter means update receives the whole response, reading its top-level images and
 * organization name as well as the nested prescription.
 */
public class WaitingSureRegimenDelegate extends InternetHospitalViewHoldDelegate<WatchPrescriptionDetail> {

    @Override
    public int getViewStubIdRes() {
        return R.id.layout_health;
    }

    /**
     * Replaced by a new instance on every update call; the binding class neither sets nor clears
     * it.
     */
    public UniversalRVAdapter adapter;

    @BindView(R.id.regimen_diagnosis_show)
    public TextView      regimenDiagnosis;
    @BindView(R.id.regimen_symptom_show)
    public TextView      regimenSymptom;
    @BindView(R.id.doctor_usage_show)
    public TextView      doctorUsageShow;
    @BindView(R.id.doctor_usage_show_layout)
    public View          doctorUsageShowLayout;
    @BindView(R.id.regimen_crated_date_show)
    public TextView      regimenCreateTime;
    @BindView(R.id.regimen_patient_name_show)
    public TextView      regimenPatientName;
    @BindView(R.id.regimen_patient_sex_show)
    public TextView      regimenPatientSex;
    @BindView(R.id.regimen_patient_age_show)
    public TextView      regimenPatientAge;
    @BindView(R.id.regimen_patient_phone_show)
    public TextView      regimenPatientPhone;
    @BindView(R.id.regimen_doctor_name_show)
    public TextView      regimenDocName;
    @BindView(R.id.regimen_sender)
    public TextView      regimenSender;
    @BindView(R.id.regimen_price_holder)
    public GridLayout    regimenPriceHolder;
    @BindView(R.id.regimen_cost_title)
    public TextView      regimenConsultTitle;
    @BindView(R.id.regimen_consult_cost)
    public TextView      regimenConsultCost;
    @BindView(R.id.regimen_zj_cost)
    public TextView      regimenZjCost;
    @BindView(R.id.regimen_zj_cost_title)
    public TextView      regimenZjCostTitle;
    @BindView(R.id.regimen_make_cost)
    public TextView      regimenMakeCost;
    @BindView(R.id.regimen_medicine_cost)
    public TextView      regimenMedCost;
    @BindView(R.id.regimen_total_cost)
    public TextView      regimenTotalCost;
    @BindView(R.id.regimen_recycler_show)
    public WholeShowRV   regimenShow;
    @BindView(R.id.regimen_seal_show)
    public ImageView     regimenSeal;
    @BindView(R.id.kw_hospital_title)
    public ImageView     imgTitle;
    @BindView(R.id.personal_hospital_title)
    public TextView      tvTitle;
    @BindView(R.id.prescription_number)
    public TextView      prescriptionNumber;
    @BindView(R.id.cost_type_show)
    public TextView      costType;
    @BindView(R.id.ship_cost_show)
    public TextView      shipCost;
    /**
     * doctorLayout and doctorSignLayout are switched only when a doctor signature picture is
     * present; otherwise they keep the visibility the layout gives them.
     */
    @BindView(R.id.doctor_layout)
    public LinearLayout  doctorLayout;
    @BindView(R.id.llyDoctorSignArea)
    public LinearLayout  doctorSignLayout;
    @BindView(R.id.ivDoctorSign)
    public ImageView     doctorSign;
    /**
     * Second position for the same seal image as regimenSeal; update shows exactly one of the two
     * when the seal branch runs.
     */
    @BindView(R.id.regimen_seal_show2)
    public ImageView     regimenSeal2;
    @BindView(R.id.ivMedicineDoctorSign)
    public ImageView     medicineDoctorSign;

    @Override
    public void update(WatchPrescriptionDetail viewState) {
        PrescriptionBean prescriptionBean = viewState.getPrescription();
        // The label "处方编号：" is five characters long, so a span from index 5 to the end colours
        // only the id; changing the label means changing that start index too.
        SpannableString ss = new SpannableString("处方编号：" + prescriptionBean.id);
        ss.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(prescriptionNumber.getContext(), R.color.electronics_prescription_number)),
                5,
                ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        prescriptionNumber.setText(ss);
        // The fee type is always shown as "自费", whatever the prescription data holds.
        setTextUnderLine(costType, "费别：", "自费");
        // Diagnosis and symptom fall back to "无" through SafeValueUtils and have their line breaks
        // removed by trimLineBreak.
        setTextUnderLine(regimenDiagnosis, null, SafeKt.trimLineBreak(SafeValueUtils.getString(prescriptionBean.diagnoses, "无")));
        setTextUnderLine(regimenSymptom, null, SafeKt.trimLineBreak(SafeValueUtils.getString(prescriptionBean.symptom, "无")));
        String str = prescriptionBean.create_date;
        // Rewrites create_date from yyyy-MM-dd into the yyyy年MM月dd日 form; parse(String) only needs
        // the leading part to match, so a trailing time is ignored.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = sdf.parse(str);
            sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
            str = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        setTextUnderLine(regimenCreateTime, "开具日期：", str);

        setPatientName(regimenPatientName, prescriptionBean.patient_name);
        setTextUnderLine(regimenPatientPhone, "联系方式：", prescriptionBean.patient_phone);
        setTextUnderLine(regimenPatientSex, "性别：", StringConverter.getSexZH(prescriptionBean.patient_sex));
        // With patient_age "3" and age_month "3,5" the text becomes "3岁5个月". An age_month that
        // does not split into exactly two parts, or whose second part is "0", adds nothing. If
        // neither part is added, "未知" is shown.
        String age = "";
        if (CheckUtils.isAvailable(prescriptionBean.patient_age)) {
            age = prescriptionBean.patient_age + "岁";
        }
        if (CheckUtils.isAvailable(prescriptionBean.age_month)) {
            String[] split = prescriptionBean.age_month.split(",");
            if (split.length == 2 && CheckUtils.isAvailable(split[1]) && !split[1].equals("0")) {
                age += split[1] + "个月";
            }
        }
        if (TextUtils.isEmpty(age)) {
            setTextUnderLine(regimenPatientAge, "年龄：", "未知");
        } else {
            setTextUnderLine(regimenPatientAge, "年龄：", age);
        }
        // For a "SecretPr" prescription the consult row is relabelled and the diagnose-fee row is
        // hidden; nothing later in update makes those two views visible again.
        if ("SecretPr".equals(prescriptionBean.pr_type)) {
            regimenConsultTitle.setText("附加金额");
            regimenZjCostTitle.setVisibility(View.GONE);
            regimenZjCost.setVisibility(View.GONE);
        }
        setTextUnderLine(regimenDocName, "医师：", prescriptionBean.doctor_name);
        setTextUnderLine(regimenSender, "发药方：", prescriptionBean.cpm_pharmacy);
        // The examiner signature is loaded with no availability check; a tap previews the full
        // image.
        ImageHelper.loadInto(medicineDoctorSign, viewState.examiner_signature_pic);
        medicineDoctorSign.setOnClickListener(v -> ImageHelper.previewImage(viewState.examiner_signature_pic));
        // A doctor signature picture replaces the plain doctor block with the signature area,
        // which can also be tapped to preview.
        if (CheckUtils.isAvailable(viewState.signature_pic)) {
            doctorLayout.setVisibility(View.GONE);
            doctorSignLayout.setVisibility(View.VISIBLE);
            ImageHelper.loadInto(doctorSign, viewState.signature_pic);
            doctorSign.setOnClickListener(v -> ImageHelper.previewImage(viewState.signature_pic));
        }
        // The making cost is always shown as zero.
        ViewUtils.setText(regimenMakeCost, "0.00元");
        ViewUtils.setText(regimenMedCost, SafeValueUtils.getString(prescriptionBean.product_price, "0.00") + "元");
        // With herbs, only product_price counts: consult, diagnose and ship fees are shown as
        // zero, the total is product_price alone, and the usage block is hidden.
        if (CheckUtils.isAvailable(prescriptionBean.herbs)) {
            ViewUtils.setText(regimenConsultCost, "0.00元");
            ViewUtils.setText(regimenZjCost, "0.00元");
            ViewUtils.setText(shipCost, "0.00元");
            setTotalPrice(regimenTotalCost, Double.parseDouble(SafeValueUtils.getString(prescriptionBean.product_price, "0")));
            doctorUsageShowLayout.setVisibility(View.GONE);
        } else {
            // Missing fees display as "0.00" but enter the sum as "0"; for example, product 10.5,
            // price 20, diagnose 5 and ship 8 give a total of 43.5.
            ViewUtils.setText(regimenZjCost, SafeValueUtils.getString(prescriptionBean.diagnose_price, "0.00") + "元");
            ViewUtils.setText(regimenConsultCost, SafeValueUtils.getString(prescriptionBean.price, "0.00") + "元");
            ViewUtils.setText(shipCost, SafeValueUtils.getString(prescriptionBean.ship_price, "0.00") + "元");
            double v =
                    Double.parseDouble(SafeValueUtils.getString(prescriptionBean.product_price, "0"))
                            + Double.parseDouble(SafeValueUtils.getString(prescriptionBean.price, "0"))
                            + Double.parseDouble(SafeValueUtils.getString(prescriptionBean.diagnose_price, "0"))
                            + Double.parseDouble(SafeValueUtils.getString(prescriptionBean.ship_price, "0"));
            setTotalPrice(regimenTotalCost, v);
            doctorUsageShowLayout.setVisibility(View.VISIBLE);
            setTextUnderLine(doctorUsageShow, null, SafeValueUtils.getString(prescriptionBean.usage_others));
        }

        // A markup factor, or a "Clinic" or "ClinicAid" source, replaces the seal images with a
        // text title.
        if (CheckUtils.isAvailable(viewState.getPrescription().markup_factor) ||
                "Clinic".equals(viewState.getPrescription().source) ||
                "ClinicAid".equals(viewState.getPrescription().source)
        ) {
            regimenSeal.setVisibility(View.GONE);
            regimenSeal2.setVisibility(View.GONE);
            imgTitle.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            // markup_factor takes precedence for the title text: it shows organizationName;
            // otherwise the clinic name is shown.
            tvTitle.setText(
                    CheckUtils.isAvailable(viewState.getPrescription().markup_factor) ?
                            SafeValueUtils.getString(viewState.organizationName) :
                            viewState.getPrescription().clinic_name
            );
        } else {
            tvTitle.setVisibility(View.GONE);
            ImageHelper.loadImage(regimenSeal, viewState.kw_seal_img);
            ImageHelper.loadImage(regimenSeal2, viewState.kw_seal_img);
            imgTitle.setVisibility(View.VISIBLE);
            // The seal is drawn at the second position when a doctor signature exists and at the
            // first position when it does not.
            if (CheckUtils.isAvailable(viewState.signature_pic)) {
                regimenSeal2.setVisibility(View.VISIBLE);
                regimenSeal.setVisibility(View.GONE);
            } else {
                regimenSeal.setVisibility(View.VISIBLE);
                regimenSeal2.setVisibility(View.GONE);
            }
        }
        // A new layout manager and adapter are created on every call, so repeated updates discard
        // the previous list state.
        regimenShow.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = initAdapter();
        ArrayList<MedicineVO> list = MedicineVO.convertFrom(prescriptionBean.cpms);
        adapter.setData(list);
        regimenShow.setAdapter(adapter);
    }

    /**
     * With herbs or medicines available the price is product_price alone; otherwise it is price
     * plus product_price, so price 20 and product 10.5 give 30.5.
     */
    private double calculatePrice(PrescriptionBean prescriptionBean) {
        double priceMedicine;
        if (CheckUtils.isAvailable(prescriptionBean.herbs)) {
            priceMedicine = Double.parseDouble(SafeValueUtils.getString(prescriptionBean.product_price));
        } else if (CheckUtils.isAvailable(prescriptionBean.medicines)) {
            priceMedicine = Double.parseDouble(SafeValueUtils.getString(prescriptionBean.product_price));
        } else {
            priceMedicine = Double.parseDouble(SafeValueUtils.getString(prescriptionBean.price)) + Double.parseDouble(SafeValueUtils.getString(prescriptionBean.product_price));
        }
        return priceMedicine;
    }

    @Override
    public UniversalRVAdapter initAdapter() {
        // Each MedicineVO becomes one item_hospital_cpm row. The three fields below belong to the
        // adapter, not to a row, so every bind overwrites them and they refer only to the most
        // recently bound row's views.
        UniversalRVAdapter<MedicineVO> adapter = new UniversalRVAdapter<MedicineVO>(mContext, R.layout.item_hospital_cpm) {
            public LinearLayout herbsList;
            public TextView     methodShow;
            public TextView     usageNumberShow;

            // "abc12" splits into "abc" and "12"; input starting with a digit, or containing none,
            // comes back whole as a single-element array.
            private String[] splitByDigit(String input) {
                int index = findFirstDigitIndex(input);
                if (index > 0) {
                    String part1 = input.substring(0, index);
                    String part2 = input.substring(index);
                    return new String[]{part1, part2};
                } else {
                    return new String[]{input};
                }
            }

            @Override
            public void onBindViewHolder(UniversalRVVH helper, MedicineVO item, int position) {
                // The drug name is set to bold on every bind, not only when the row is created.
                TextView drugName = helper.getView(R.id.drug_name);
                drugName.setText(item.name);
                drugName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


                // Usage text and ingredients are each hidden when their value is not available, so
                // empty rows collapse.
                boolean valueAvailable = CheckUtils.isAvailable(item.usageStr);
                helper.setText(R.id.usage_show, item.usageStr);
                helper.setVisible(R.id.usage_show, valueAvailable);

                valueAvailable = CheckUtils.isAvailable(item.ingredients);
                helper.setVisible(R.id.tv_herbs, valueAvailable);
                helper.setText(R.id.tv_herbs, item.ingredients);


                usageNumberShow = helper.getView(R.id.usage_number_show);
                methodShow = helper.getView(R.id.method_show);
                // The dose is truncated to an int before the unit is appended, so 12.7 with unit
                // "g" shows as "12g".
                setTextUnderLine(usageNumberShow, "剂量：", (int) (item.value) + item.unit);
                setTextUnderLine(methodShow, "制法：", SafeValueUtils.getString(item.method));
            }

            @Override
            public void onCreateViewHolder(UniversalRVVH helper, int position) {
                super.onCreateViewHolder(helper, position);
                // These lookups fill the shared fields at creation time; onBindViewHolder
                // reassigns usageNumberShow and methodShow from the holder anyway.
                herbsList = getView(R.id.herbs_list);
                usageNumberShow = getView(R.id.usage_number_show);
                methodShow = getView(R.id.method_show);
            }

            // Matches only the ASCII characters '0' to '9' and returns the first matching index,
            // or -1 if there is none; for example, "abc12" gives 3.
            private int findFirstDigitIndex(String input) {
                char[] charArray = input.toCharArray();
                for (int i = 0; i < charArray.length; i++) {
                    char c = charArray[i];
                    for (int k = 0; k <= 9; k++) {
                        if (k + '0' == c) {
                            return i;
                        }
                    }
                }
                return -1;
            }
        };

        return adapter;
    }
}
