/*
 * Fills the prescription part of the points-detail screen with the order behind a deposit.
 * ScoreDetailDecorator calls onViewCreated first and then requestDate. requestDate shows the
 * loading state and fetches the detail with the deposit's ch_id, type and credit. On success it
 * rewrites the decorator's source line and hands the bean to initScirptionView. initScirptionView
 * writes the patient, fee, diagnosis and note fields, and appends one text row to prescription_ll
 * for each non-empty herbs, medicines and cpms list. The view fields are filled by
 * OrderDetailViewDelegate_ViewBinding.
 */
package com.kw13.app.decorators.myself;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.ListUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.model.bean.CpmBean;
import com.kw13.app.model.bean.HerbsBean;
import com.kw13.app.model.bean.IntegralCreditListBean;
import com.kw13.app.model.bean.MedicineBean;
import com.kw13.app.model.bean.ScoreDetailScriptionBean;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailViewDelegate extends IntegralViewHolderDelegate {

    @BindView(R.id.ll_prescription_patient_info)
    public View patientInfoLayout;
    @BindView(R.id.scription_layout)
    public LinearLayout scriptionLayout;
    //姓名，年龄，性别， 电话
    @BindView(R.id.scription_patient_name_age_sex)
    public TextView patientNameAgeSex;
    @BindView(R.id.scription_patient_tel)
    public TextView phoneShow;


    @BindView(R.id.price_tv)
    public TextView price_tv;
    //诊金
    @BindView(R.id.zj_tv)
    public TextView zj_tv;
    @BindView(R.id.error_tv)
    public TextView error_tv;

    @BindView(R.id.prescription_ll)
    public LinearLayout prescription_ll;
    @BindView(R.id.count_tv)
    public TextView count_tv;
    @BindView(R.id.function_tv)
    public TextView function_tv;
    @BindView(R.id.remark_tv)
    public TextView remark_tv;
    @BindView(R.id.hospital_remark_tv)
    public TextView hospital_remark_tv;
    @BindView(R.id.service_remark_tv)
    public TextView service_remark_tv;

    @Override
    public int getViewStubIdRes() {
        return R.id.prescription_viewstub;
    }
    @Override
    public void onViewCreated(ScoreDetailDecorator decorator, View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(decorator,view, savedInstanceState);
        // For this type the decorator's state label is hidden; its text is still assigned before
        // hiding.
        decorator.scoreState.setText("患者信息");
        decorator.scoreState.setVisibility(View.GONE);
    }

    @Override
    public void requestDate(final IntegralCreditListBean.DepositsBean deposit){
        decorator.showLoading();
        // The request goes through the decorator's netTransformer, and the callback uses the
        // decorator's loading and comeFrom views, so the decorator must already be attached.
        DoctorHttp.api().getScoreDetailScription(deposit.ch_id,deposit.type,deposit.credit)
                .compose(decorator.netTransformer())
                .subscribe(new SimpleNetAction<ScoreDetailScriptionBean>() {
                    @Override
                    public void onSuccess(ScoreDetailScriptionBean bean) {
                        decorator.hideLoading();
                        // This replaces the HTML source text that ScoreDetailDecorator.initView
                        // set. With a null type_text and notifies.id 42 the text is the label plus
                        // "42"; with a type_text "T" it is the label plus "T[42]".
                        String sFrom = deposit.type_text == null ? "积分来源："+bean.notifies.id : "积分来源："+deposit.type_text+"["+bean.notifies.id+"]";
                        decorator.comeFrom.setText(sFrom);
                        OrderDetailViewDelegate.this.initScirptionView(bean);
                    }
                    @Override
                    public void onError(Throwable e) {
                        decorator.hideLoading();
                        // Loading is hidden first, then SimpleNetAction's own error handling runs.
                        super.onError(e);
                    }
                });
    }

    public void initScirptionView(ScoreDetailScriptionBean bean) {
        ScoreDetailScriptionBean.NotifiesBean notifies = bean.notifies;

        // Only the exact string "M" gives the male label; any other value, null included, gives
        // the female label. Name "N", sex "M" and age 30 read "N 男 30".
        String format = notifies.patient_name + " "
                +( "M".equals(notifies.patient_sex)?"男" : "女") + " "
                + notifies.patient_age;
        patientNameAgeSex.setText(format);
        phoneShow.setText(notifies.patient_phone);

        // Null, empty or whitespace-only values fall back to ¥0; otherwise the raw string is
        // appended untrimmed. The diagnosis and note fields below follow the same blank test with
        // their own fallback text.
        if (notifies.price == null || notifies.price.trim().length() == 0) {
            price_tv.setText("医事服务费:  ¥0");
        } else {
            price_tv.setText("医事服务费:  ¥" + notifies.price);
        }
        if (notifies.diagnose_price == null || notifies.diagnose_price.trim().length() == 0) {
            zj_tv.setText("诊金:  ¥0");
        } else {
            zj_tv.setText("诊金:  ¥" + notifies.diagnose_price);
        }
        if (notifies.diagnoses == null || notifies.diagnoses.trim().length() == 0) {
            error_tv.setText("诊断:  无");
        } else {
            error_tv.setText("诊断:  " + notifies.diagnoses);
        }
        // The row is built only for a non-null, non-empty list. It wraps its content and gets
        // margins of 15dp left, 10dp top and 10dp right, converted to pixels for the activity's
        // display.
        if (notifies.herbs != null && notifies.herbs.size() > 0) {
            TextView stv_herbsItem = new TextView(decorator.getActivity());

            LinearLayout.LayoutParams paramas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramas.setMargins(DisplayUtils.dip2px(decorator.getActivity(), 15), DisplayUtils.dip2px(decorator.getActivity(), 10),
                    DisplayUtils.dip2px(decorator.getActivity(), 10), 0);
            stv_herbsItem.setLayoutParams(paramas);
            List<String> logList = new ArrayList<String>();
            // Herbs use getCompatValue and getCompatUnit, while medicines and cpms use getValue
            // and getUnit. Each entry is name, formatted amount and unit with no separator, and
            // entries are joined with the ideographic comma U+3001.
            for (HerbsBean bean1 : notifies.herbs) {
                logList.add(bean1.getName() + StringUtils.getFormatFloat(bean1.getCompatValue()) + bean1.getCompatUnit());
            }
            stv_herbsItem.setText("中药材: " + ListUtils.join(logList, '\u3001'));

            // prescription_ll is not cleared here, so each call appends further rows after those
            // already present.
            prescription_ll.addView(stv_herbsItem);

        }

        if (notifies.medicines != null && notifies.medicines.size() > 0) {
            TextView medicines = new TextView(decorator.getActivity());

            LinearLayout.LayoutParams paramas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramas.setMargins(DisplayUtils.dip2px(decorator.getActivity(), 15), DisplayUtils.dip2px(decorator.getActivity(), 10),
                    DisplayUtils.dip2px(decorator.getActivity(), 10), 0);
            medicines.setLayoutParams(paramas);
            List<String> logList1 = new ArrayList<String>();
            for (MedicineBean bean1 : notifies.medicines) {
                logList1.add(bean1.getName() + StringUtils.getFormatFloat(bean1.getValue()) + bean1.getUnit());
            }
            medicines.setText("成药: " + ListUtils.join(logList1, '\u3001'));

            prescription_ll.addView(medicines);

        }

        if (notifies.cpms != null && notifies.cpms.size() > 0) {
            TextView cpms = new TextView(decorator.getActivity());

            LinearLayout.LayoutParams paramas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramas.setMargins(DisplayUtils.dip2px(decorator.getActivity(), 15), DisplayUtils.dip2px(decorator.getActivity(), 10),
                    DisplayUtils.dip2px(decorator.getActivity(), 10), 0);
            cpms.setLayoutParams(paramas);
            List<String> logList3 = new ArrayList<String>();
            for (CpmBean bean1 : notifies.cpms) {
                logList3.add(bean1.getName() + StringUtils.getFormatFloat(bean1.getValue()) + bean1.getUnit());
            }
            cpms.setText("养生方: " + ListUtils.join(logList3, '\u3001'));
            prescription_ll.addView(cpms);
        }

        // The dose and manufacture rows are shown only when herbs is available; their text is set
        // either way.
        ViewUtils.setVisible(count_tv, CheckUtils.isAvailable(notifies.herbs));
        count_tv.setText("剂量:  " + notifies.dose);
        ViewUtils.setVisible(function_tv, CheckUtils.isAvailable(notifies.herbs));
        if (notifies.manufacture_name == null || notifies.manufacture_name.trim().length() == 0) {
            function_tv.setText("制法:  无");
        } else {
            function_tv.setText("制法:  " + notifies.manufacture_name);
        }
        if (notifies.usage == null || notifies.usage.trim().length() == 0) {
            remark_tv.setText("医嘱: 无 ");
        } else {
            remark_tv.setText("医嘱:  " + notifies.usage);
        }
        if (notifies.service_comment == null || notifies.service_comment.trim().length() == 0) {
            hospital_remark_tv.setText("药房备注:  无");
        } else {
            hospital_remark_tv.setText("药房备注:  " + notifies.service_comment);
        }
        if (notifies.comment == null || notifies.comment.trim().length() == 0) {
            service_remark_tv.setText("客服备注:  无");
        } else {
            service_remark_tv.setText("客服备注:  " + notifies.comment);
        }

    }
}
