/*
 * Fills the appointment section of a score detail screen. After the base class has inflated the
 * stub and bound the views, it renames the host's heading. On requestDate it loads the appointment
 * for a credit record and writes patient, time and price into the bound views. The type label is
 * not fetched; it comes from the constructor's typeText.
 */
package com.kw13.app.decorators.myself;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.ViewUtils;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.model.bean.IntegralCreditListBean;
import com.kw13.app.model.bean.ScoreDetailAppAndConsBean;
import com.kw13.lib.utils.StringConverter;

public class AppointmentDetailViewDelegate extends IntegralViewHolderDelegate {

    @BindView(R.id.qsprice_layout)
    public LinearLayout qspriceLayout;
    @BindView(R.id.patient_name_age_sex_show)
    public TextView patientName;
    @BindView(R.id.app_type_show)
    public TextView appType;
    @BindView(R.id.app_time_show)
    public TextView appTime;
    @BindView(R.id.total_price_show)
    public TextView totalPrice;

    public String typeText;

    public AppointmentDetailViewDelegate(String typeText) {
        this.typeText = typeText;
    }

    @Override
    public void onViewCreated(ScoreDetailDecorator host, View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(host, view, savedInstanceState);
        // This uses decorator, which the super call has just set, so the super call must come
        // first.
        decorator.scoreState.setText("预约信息");
    }

    @Override
    public void requestDate(IntegralCreditListBean.DepositsBean bean) {
        // The host's loading indicator is shown before the call and hidden as the first step of
        // both the success and the error path. Errors then go on to SimpleNetAction's own
        // handling.
        decorator.showLoading();
        DoctorHttp.api().getScoreDetailAppAndCons(bean.ch_id, bean.type, bean.credit)
                .compose(decorator.netTransformer())
                .subscribe(new SimpleNetAction<ScoreDetailAppAndConsBean>() {
                    @Override
                    public void onSuccess(ScoreDetailAppAndConsBean data) {
                        decorator.hideLoading();
                        // The patient line is the prescription_patient_info string filled with the
                        // name, the Chinese sex label and the age. The age + "" turns the number
                        // into text for the format.
                        patientName.setText(decorator.getActivity().getString(R.string.prescription_patient_info,
                                data.notifies.patient_name,
                                StringConverter.getSexZH(data.notifies.patient_sex),
                                data.notifies.patient_age + ""));
                        appType.setText(typeText);
                        ViewUtils.setText(appTime, data.notifies.appointment_time);
                        // The price gets a yen sign in front, so a price of 50 shows as ¥50.
                        ViewUtils.setText(totalPrice, "¥" + data.notifies.price);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        decorator.hideLoading();
                        super.onError(throwable);
                    }
                });
    }

    @Override
    public int getViewStubIdRes() {
        return R.id.question_answer_price_viewstub;
    }
}
