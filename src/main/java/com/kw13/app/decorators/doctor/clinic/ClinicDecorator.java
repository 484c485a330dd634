/*
 * Shows one clinic's hours, status, address, phone, description and images, and lets the user open
 * a schedule screen from it. onViewCreated builds a presenter and asks it to load the clinic whose
 * id came in the int argument. The presenter reports back through requestSuccess, which fills the
 * views and stores the bean. The schedule button reruns that load with isScheduleState set, so the
 * fresh data also launches the schedule screen for a result. An OK result then closes this screen.
 */
package com.kw13.app.decorators.doctor.clinic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.app.DLog;
import com.zenlenix.utils.AppUtils;
import com.zenlenix.utils.DateUtils;
import com.zenlenix.utils.ResourcesHelper;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.jude.rollviewpager.RollPagerView;
import com.kw13.app.R;
import com.kw13.app.model.bean.ShareClinicBean;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.view.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.Date;

public class ClinicDecorator extends BaseDecorator implements ClinicContract.View, Decorator.InstigateGetLayoutId {
    @BindView(R.id.tv_clinic_time_show)
    public TextView tvClinicTime;
    @BindView(R.id.tv_clinic_state_show)
    public TextView tvClinicState;
    @BindView(R.id.tv_clinic_address_show)
    public TextView tvClinicAddress;
    @BindView(R.id.tv_clinic_phone_show)
    public TextView tvClinicPhone;
    @BindView(R.id.tv_clinic_description_show)
    public TextView tvClinicDescription;
    @BindView(R.id.btn_schedule)
    public Button btnSchedule;
    @BindView(R.id.pv_top)
    public RollPagerView pvRoll;

    public ClinicImageAdapter adapter;
    public ClinicPresenterImpl presenter;
    public int id;
    public ShareClinicBean shareClinic;
    public ArrayList<String> dataList;
    /**
     * Set only by the schedule button and not cleared here. Once it is set, every later successful
     * load also opens the schedule screen.
     */
    public boolean isScheduleState = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clinic;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Placeholder title, replaced by clinic.name once data loads.
        getDecorators().setTitle("工作室名称");
        presenter = new ClinicPresenterImpl(this, this);
        // This is -1 when no int argument was passed, and it is still sent to the presenter.
        id = getIntArgs(-1);
        presenter.handleRequestClinicData(id);
    }

    @Override
    public ArrayList<String> getDateList() {
        return dataList;
    }

    @OnClick(R.id.tv_clinic_phone_show)
    public void phoneClick() {
        DialogFactory.confirm(getDecorated().getSupportFragmentManager(), "是否确定拨打工作室电话？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hyphens are stripped before dialing, so 010-1234 becomes 0101234. The number is
                // read from the view at tap time, not from the bean.
                AppUtils.callPhone(getDecorated(), tvClinicPhone.getText().toString().replace("-", ""));
            }
        });
    }

    @Override
    public void requestSuccess(ShareClinicBean dateList) {
        getDecorators().setTitle(dateList.clinic.name);
        shareClinic = dateList;
        // dataList and shareClinic.dataList are the same list. The remove(0) below therefore also
        // changes what getDateList() returns.
        dataList = dateList.dataList;
        String startTimeMonth = presenter.handleTime(dateList.clinic.service_begin_day);
        String endTimeMonth = presenter.handleTime(dateList.clinic.service_end_day);
        // With a begin time of 09:00 and an end time of 18:00, this reads 09:00-18:00 followed by
        // the two handleTime results inside full-width parentheses.
        ViewUtils.setText(tvClinicTime, dateList.clinic.service_begin_time + "-" + dateList.clinic.service_end_time + "（" + startTimeMonth + "到" + endTimeMonth + "）");
        String address = SafeValueUtils.getString(dateList.clinic.province) + SafeValueUtils.getString(dateList.clinic.city) + SafeValueUtils.getString(dateList.clinic.address);
        ViewUtils.setText(tvClinicAddress, address);

        ViewUtils.setText(tvClinicDescription, dateList.clinic.desc);
        ViewUtils.setText(tvClinicPhone, dateList.clinic.tel);
        // Status 0 is shown as closed and hides the schedule button; any other value counts as
        // open.
        if (dateList.clinic.status == 0) {
            ViewUtils.setText(tvClinicState, "暂停营业");
            tvClinicState.setTextColor(ResourcesHelper.getColor(R.color.color_bcbcbc));
            btnSchedule.setVisibility(View.GONE);
        } else {
            ViewUtils.setText(tvClinicState, "营业中");
            tvClinicState.setTextColor(ResourcesHelper.getColor(R.color.theme));
            btnSchedule.setVisibility(View.VISIBLE);
        }
        if (CheckUtils.isAvailable(dateList.clinic.img)) {
            pvRoll.setVisibility(View.VISIBLE);
            adapter = new ClinicImageAdapter(pvRoll, dateList.clinic.img);
            pvRoll.setAdapter(adapter);
        } else {
            pvRoll.setVisibility(View.GONE);
        }
        if (isScheduleState) {
            // The current time in DateUtils.dateFormatHM is compared with the clinic's service end
            // time. When the presenter returns true, the first entry of the date list is dropped
            // before the bean is passed on.
            String nowTime = DateUtils.getStringByFormat(new Date(), DateUtils.dateFormatHM);
            boolean isResult = presenter.handleCompareHm(nowTime, dateList.clinic.service_end_time);
            if (isResult) {
                shareClinic.dataList.remove(0);
            } else {
                DLog.e("wxc", "now =" + nowTime);
            }
            // Request code 50065 is not checked in onActivityResult, which reacts to any OK
            // result.
            IntentUtils.gotoActivityForResult(getDecorated(), "schedule/clinics", 50065, shareClinic);
        }
    }

    @OnClick(R.id.btn_schedule)
    public void scheduleClinics() {
        isScheduleState = true;
        presenter.handleRequestClinicData(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK finishes the host activity; other results leave the
        // screen open.
        if (resultCode == Activity.RESULT_OK) {
            getDecorated().finish();
        }
    }
}
