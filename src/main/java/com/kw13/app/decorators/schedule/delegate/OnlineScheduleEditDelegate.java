/*
 * Edits an online consultation schedule on top of BaseScheduleEditDelegate, adding a people count,
 * a price input and a free-first-consultation toggle. It fills these from loaded schedule info.
 * Through the SingleScheduleBean overload it instead presets the time, price and date and locks
 * the price. getSubmitData branches on mParams.editType: type 3 sends a fixed single-person form
 * tied to the existing schedule id, and other types send the toggle state and the entered count.
 */
package com.kw13.app.decorators.schedule.delegate;

import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.filter.StringInputFilter;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.DoctorApp;
import com.kw13.app.R;
import com.kw13.app.model.bean.DoctorBean;
import com.kw13.app.model.bean.SingleScheduleBean;
import com.kw13.app.model.body.ScheduleForm;
import com.kw13.app.model.response.GetEditScheduleInfo;
import com.kw13.app.view.dialog.TimeDialogFif;
import com.kw13.lib.base.BusinessActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OnlineScheduleEditDelegate extends BaseScheduleEditDelegate {
    @BindView(R.id.people_count_input)
    public TextView peopleCountInput;
    @BindView(R.id.people_layout)
    public View peopleLayout;
    @BindView(R.id.toggle_free)
    public CheckBox cbFree;
    @BindView(R.id.free_for_new)
    public View free_for_new;
    @BindView(R.id.statement_show)
    public TextView statement_show;


    public OnlineScheduleEditDelegate(BusinessActivity activity) {
        super(activity);
        scheduleType = "Online";
    }

    @Override
    public void bindInitDataToView(final GetEditScheduleInfo response) {
        super.bindInitDataToView(response);
        GetEditScheduleInfo.Info info = response.info;
        if (info != null) {
            peopleCountInput.setText(String.valueOf(info.peopleCount));
            // The free toggle is checked whenever the loaded discount price is available.
            cbFree.setChecked(CheckUtils.isAvailable(info.discountPrice));
        }
    }


    @Override
    public ScheduleForm getSubmitData() {
        ScheduleForm submitData = super.getSubmitData();
        submitData.price = SafeValueUtils.getString(consultCostInput);
        // editType 3 leaves is_discount unset and forces notify_type 0, one person and the
        // existing schedule id.
        if (mParams.editType==3) {
            submitData.notify_type = 0;
            submitData.peopleCount = 1;
            submitData.id = mParams.scheduleId;
        } else {
            submitData.is_discount = cbFree.isChecked() ? 1 : 0;
            submitData.peopleCount = separate ? 1 : SafeValueUtils.toInt(SafeValueUtils.getString(peopleCountInput));
        }
        return submitData;
    }

    @Override
    public View initView(ViewGroup parent) {
        View parentView = super.initView(parent);
        // StringInputFilter is given Float.MAX_VALUE as its argument.
        consultCostInput.setFilters(new InputFilter[]{new StringInputFilter(Float.MAX_VALUE)});
        timeDialog = new TimeDialogFif();
        if (separate) {
            peopleLayout.setVisibility(View.GONE);
        }
        // The final visibility of free_for_new is decided by the setVisible call below. The append
        // still adds the fifth statement line whenever showFree is set.
        if (!mParams.showFree) {
            free_for_new.setVisibility(View.GONE);
        } else {
            statement_show.append("\n5、开启新患者第一次咨询免费，针对此次放号，则新患者第一次咨询您免费，本次咨询您无法获得积分");
        }
        // editType 3 shows the patient-apply statement in place of the general one.
        ViewUtils.setVisible(parentView.findViewById(R.id.statement_show_patient_apply), mParams.editType == 3);
        ViewUtils.setVisible(parentView.findViewById(R.id.statement_show), mParams.editType!=3);
        // The free option shows only when showFree is on and the schedule is neither editType 3
        // nor separate.
        ViewUtils.setVisible(free_for_new, mParams.showFree && !(mParams.editType==3 || separate)
        );
        return parentView;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_schedule_online_edit;
    }

    /**
     * Presets the form from a single schedule bean. The slot starts 5 minutes from now and lasts
     * 30 minutes, so at 14:58 it is 15:03 to 15:33. Calendar rolls the hour and the day, so at
     * 23:50 it is 23:55 to 00:25.
     */
    public void bindInitDataToView(SingleScheduleBean bean) {
        updateTimeShow();
        DoctorBean doctor = DoctorApp.getDoctor();
        Calendar instance = Calendar.getInstance(Locale.CHINA);
        instance.add(Calendar.MINUTE, 5);
        int startHour = instance.get(Calendar.HOUR_OF_DAY);
        int startMinute = instance.get(Calendar.MINUTE);
        instance.add(Calendar.MINUTE, 30);
        int endHour = instance.get(Calendar.HOUR_OF_DAY);
        int endMinute = instance.get(Calendar.MINUTE);
        String startTimeStr = String.format(Locale.CHINA , "%02d:%02d", startHour, startMinute);
        String endTimeStr = String.format(Locale.CHINA , "%02d:%02d", endHour, endMinute);
        startTime.setText(startTimeStr);
        endTime.setText(endTimeStr);
        // The price is taken from the bean's apply_appointment, with the doctor's appointment
        // price as the second SafeValueUtils argument. The input is then disabled so it cannot be
        // edited.
        consultCostInput.setText(SafeValueUtils.getString(bean.apply_appointment.price, doctor.appointment_price));
        consultCostInput.setEnabled(false);
        // The calendar is updated from today with 14 passed to updateCurrentDate, and today is
        // preselected.
        updateCurrentDate(CalendarDay.from(new Date()), 14);
        selectDaysManager.addDay(CalendarDay.today());
        updateDateShow();
    }
}
