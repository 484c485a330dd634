/*
 * Shared base for the schedule edit screens. It fills the consult cost from the doctor's stored
 * price for the current scheduleType, checks people count and price before submit, and adds price
 * and patient id to the submit form. It also proposes a default 30-minute time window. setParams
 * must run before initView, check and getSubmitData, because each of them reads mParams, and
 * initView also reads separate.
 */
package com.kw13.app.decorators.schedule.delegate;

import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.filter.StringInputFilter;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.DoctorApp;
import com.kw13.app.R;
import com.kw13.app.decorators.schedule.ScheduledEditDecorator;
import com.kw13.app.model.bean.DoctorBean;
import com.kw13.app.model.body.ScheduleForm;
import com.kw13.app.model.response.GetEditScheduleInfo;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.view.dialog.DialogFactory;

import java.util.Calendar;
import java.util.Locale;

public abstract class BaseScheduleEditDelegate extends AbstractViewEditDelegate {
    @BindView(R.id.consult_cost_input)
    public TextView consultCostInput;
    @BindView(R.id.single_inquiry_cost)
    public TextView singleCost;//单次问诊费用
    public ScheduledEditDecorator.Params mParams;
    /**
     * Set by setParams only when separateType equals "separate". initView reads it to relabel the
     * cost row.
     */
    public boolean separate = false;

    public BaseScheduleEditDelegate(BusinessActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Only the three known schedule types take the doctor's own price. Any other type shows the
     * price returned in info. Nothing is filled when info is null.
     */
    public void bindInitDataToView(GetEditScheduleInfo result) {
        updateTimeShow();
        GetEditScheduleInfo.Info info = result.info;
        DoctorBean doctor = DoctorApp.getDoctor();
        if (info != null) {
            switch (scheduleType) {
                case "Online":
                    consultCostInput.setText(doctor.online_price);
                    break;
                case "Offline":
                    consultCostInput.setText(doctor.outline_price);
                    break;
                case "separate":
                    consultCostInput.setText(doctor.appointment_price);
                    break;
                default:
                    consultCostInput.setText(info.price);
                    break;
            }
            updateCurrentDate(info.currentDate, 119);
            //已选中日期
            selectDaysManager.parseDays(info.date);
            updateDateShow();
        }
    }

    @Override
    public boolean check(ScheduleForm data) {
        if (!super.check(data)) {
            return false;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // A zero count is rejected only when no patient_id is set, so a schedule aimed at one
        // patient may carry no count.
        if (data.peopleCount < 1 && data.patient_id == null) {
            DialogFactory.alert(fm, "人数最少为1");
            return false;
        }
        //online and offline and separate
        float price = SafeValueUtils.toFloat(data.price);
        // editType 3 skips the price rule. Otherwise the price text must be present and either 0
        // or at least 1: "0" and "1.5" pass, "0.5" fails.
        if (mParams.editType != 3
                &&
                (!CheckUtils.isAvailable(data.price)
                        || (price > 0 && price < 1))
                ) {
            DialogFactory.alert(fm, "问诊费用可为0或不小于1元");
            return false;
        }
        return true;
    }

    @Override
    public ScheduleForm getSubmitData() {
        ScheduleForm submitData = super.getSubmitData();
        // The price is sent as the raw text of the input. patient_id is overwritten only when the
        // params carry one, so the parent's value is otherwise kept.
        submitData.price = SafeValueUtils.getString(consultCostInput);
        if (mParams.patientId != null) {
            submitData.patient_id = mParams.patientId;
        }
        return submitData;
    }

    @Override
    public View initView(ViewGroup contentView) {
        View view = super.initView(contentView);
        consultCostInput.setFilters(new InputFilter[]{new StringInputFilter(Float.MAX_VALUE)});
        // editType 3 is the case that passes true to setDaySelectMode.
        setDaySelectMode(mParams.editType == 3);
        if (separate) {
            singleCost.setText("问诊费用");
        }
        return view;
    }

    public void setParams(ScheduledEditDecorator.Params params) {
        mParams = params;
        separate = "separate".equals(params.separateType);
    }

    @Override
    public void updateTimeShow() {
        // The start is rounded up to the next step. Offline at 10:07 adds 30 - 7 = 23, giving
        // 10:30 to 11:00. Other types at 10:07 add 15 - 7 = 8, giving 10:15 to 10:45. An exact
        // mark such as 10:30 still moves a full step, to 11:00 for Offline.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int curMinute = calendar.get(Calendar.MINUTE);
        if ("Offline".equals(scheduleType)) {
            //向上取整到下一个30分钟的整数倍
            calendar.add(Calendar.MINUTE, 30 - curMinute % 30);
        } else {
            //向上取整到下一个15分钟的整数倍
            calendar.add(Calendar.MINUTE, 15 - curMinute % 15);
        }
        int fromHour = calendar.get(Calendar.HOUR_OF_DAY);
        int fromMin = calendar.get(Calendar.MINUTE);

        // The end is always 30 minutes after the start. Calendar carries the hour and day over, so
        // 23:45 ends at 00:15.
        calendar.add(Calendar.MINUTE, 30);
        int endHour = calendar.get(Calendar.HOUR_OF_DAY);
        int endMin = calendar.get(Calendar.MINUTE);

        onTimeChange(fromHour, fromMin, endHour, endMin);
    }
}
