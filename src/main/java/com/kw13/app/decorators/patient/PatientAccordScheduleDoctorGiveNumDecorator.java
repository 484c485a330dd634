/*
 * Runs a screen where the doctor picks a day plus a start and end time for an appointment and
 * submits them. onViewCreated reads a Params object from the arguments, shows its price and
 * patient name, builds the calendar and time dialogs, then loads the current schedule for
 * appointmentId; that result fills both time labels and selects today. The time labels and
 * selectedDays are the shared state: the dialogs write into them through listeners, and
 * buildScheduleForm reads them back on submit. A submit passes two filters in checkAndSubmit
 * before agreeGiveNum is called, and success ends the activity with RESULT_OK once the alert
 * button is pressed.
 */
package com.kw13.app.decorators.patient;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.DateUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.model.bean.SingleScheduleBean;
import com.kw13.app.model.body.ScheduleForm;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.utils.TimeFilterFunc;
import com.kw13.lib.view.dialog.CalendarDialogF;
import com.kw13.lib.view.dialog.DialogFactory;
import com.kw13.lib.view.dialog.TimeDialogF;
import com.kw13.lib.widget.picker.TimePicker;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Decorator for activity del with singlescheduling
 */
public class PatientAccordScheduleDoctorGiveNumDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId, OnDateSelectedListener {
    /**
     * dateShow takes its id from com.kw13.lib.R, while the other views use this app's R; the
     * binding class must use the same ids.
     */
    @BindView(com.kw13.lib.R.id.date_show)
    public TextView dateShow;
    @BindView(R.id.start_time_show)
    public TextView startTimeShow;
    @BindView(R.id.end_time_show)
    public TextView endTimeShow;
    @BindView(R.id.pay_show)
    public TextView payPrice;
    @BindView(R.id.patitent_name_show)
    public TextView name;
    /**
     * Set from getObjArgs in onViewCreated; bindSingleSchedule reads params.price later, so it
     * must be set before the schedule load finishes.
     */
    public Params params;

    /**
     * The chosen days. They are passed to the calendar dialog on each show, rebuilt by
     * onDateSelected, reset to today by bindSingleSchedule, and joined into the form date on
     * submit.
     */
    public ArrayList<CalendarDay> selectedDays = new ArrayList<>();
    public TimeDialogF timeDialog;
    public CalendarDialogF calendarDialog;

    /**
     * Writes the picked time back into the label as text; onClick and buildScheduleForm later
     * split that text on ":", so the label is the only place the start time is kept.
     */
    public TimePicker.OnTimeChangedListener startTimeListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int hour, int minute) {
            startTimeShow.setText(DateUtils.getHHmmString(hour, minute));
        }
    };

    /**
     * Does for the end label what startTimeListener does for the start label.
     */
    public TimePicker.OnTimeChangedListener endTimeListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int hour, int minute) {
            endTimeShow.setText(DateUtils.getHHmmString(hour, minute));
        }
    };

    /**
     * Must run before loadSingleSchedule, because bindSingleSchedule calls setCurrentDay on
     * calendarDialog. Single selection mode, with this decorator as the listener, sends each tap
     * into onDateSelected.
     */
    private void initView() {  // 初始化class
        calendarDialog = new CalendarDialogF();
        calendarDialog.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        calendarDialog.setOnDateSelectedListener(this);
        timeDialog = new TimeDialogF();
    }

    /**
     * String form of params.patientId, set in bindParams.
     */
    public String patientId;
    /**
     * Copied from params and used for the schedule load, for the agreeGiveNum path, and as the
     * form id on submit.
     */
    public int appointmentId;

    /**
     * Both time labels share this handler; the view id picks which label is read and which
     * listener receives the result.
     */
    @OnClick({R.id.start_time_show, R.id.end_time_show})
    public void onClick(View view) {  // 响应按钮事件
        int hour, minute;
        TimePicker.OnTimeChangedListener listener;
        String title;
        if (R.id.start_time_show == view.getId()) { // 判断点取开始时间选择按钮
            // Expects the label in hour:minute form, as bindSingleSchedule and the listeners write
            // it; "09:30" splits into "09" and "30", which become the dialog's starting value.
            String[] timeStr = SafeValueUtils.getString(startTimeShow).split(":");
            hour = SafeValueUtils.toInt(timeStr[0]); // 取得时间的时和分
            minute = SafeValueUtils.toInt(timeStr[1]);
            listener = startTimeListener; // 设定事件监听器listener, title
            title = "开始时间";
        } else {
            String[] timeStr = SafeValueUtils.getString(endTimeShow).split(":");
            hour = SafeValueUtils.toInt(timeStr[0]);
            minute = SafeValueUtils.toInt(timeStr[1]);
            listener = endTimeListener;
            title = "结束时间";
        }
        timeDialog.show(getDecorated().getSupportFragmentManager(), title, hour, minute, listener);
    }

    @OnClick(com.kw13.lib.R.id.date_show)
    public void onDateClick() {
        // calendarDialog is created in initView, which onViewCreated calls.
        if (calendarDialog != null) {
            calendarDialog.show(getDecorated().getSupportFragmentManager(), selectedDays);
        }
    }

    //calendar callback
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay day, boolean selected) {
        // isExistence stays true only when day is not already in the list. A new day replaces the
        // whole list, so this path keeps at most one day, and tapping a day that is already listed
        // leaves the list unchanged.
        if (selected) {  // selected 表示是否选中当前日期
            boolean isExistence = true;
            for (CalendarDay d : selectedDays) {  // 日期重复不添加
                if (d.getCalendar().compareTo(day.getCalendar()) == 0) {
                    isExistence = false;
                    break;
                }
            }
            //重新选日期
            if (isExistence) {
                selectedDays.clear();
                selectedDays.add(day);
            }
        } else { // 反选
            // On deselect, finds the index of the matching entry and removes it; a day that is not
            // in the list leaves the list as it is.
            int dst = -1;
            for (CalendarDay d : selectedDays) {
                if (d.getCalendar().compareTo(day.getCalendar()) == 0) {
                    dst = selectedDays.indexOf(d);
                    break;
                }
            }
            if (dst != -1) {
                selectedDays.remove(dst);
            }
        }
        // Runs after both branches so the label always follows the list.
        updateDateText();
    }

    /**
     * An empty list shows a prompt, a single day shows "MM/dd" plus the week value from DateUtils,
     * and two or more days show a count; three days give 3 in the text.
     */
    private void updateDateText() {  //更新当前选中日期，数目与显示
        int dates = selectedDays.size();
        if (dates == 0) {
            dateShow.setText("请选择日期");
        } else if (dates == 1) {
            Date date = selectedDays.get(0).getDate();
            dateShow.setText(DateUtils.getStringByFormat(date, "MM/dd") + " " + DateUtils.getWeekNumber(date));
        } else {
            dateShow.setText(String.format("已选%d天", dates));
        }
    }

    @OnClick(R.id.submit_btn)
    public void onSubmitClick() {  // 确定按钮
        // The date string is empty when selectedDays is empty, which stops the submit with a
        // toast.
        final ScheduleForm scheduleForm = buildScheduleForm();  // 添加日期与开始结束时间
        if (StringUtils.isEmpty(scheduleForm.date)) {
            ToastUtils.show("请先选择时间");
        } else {
            // The callback runs only if both filters in checkAndSubmit let the form through; it
            // then replaces the id of 1 set in buildScheduleForm with appointmentId.
            checkAndSubmit(scheduleForm, new Action1<ScheduleForm>() {
                @Override
                public void call(ScheduleForm scheduleForm1) {
                    //accord scheduling
                    scheduleForm.id = appointmentId;
                    submitGiveNum(scheduleForm);
                }
            });
        }
    }

    private ScheduleForm buildScheduleForm() { // 取得日期和开始时间放入form
        ScheduleForm scheduleForm = new ScheduleForm();
        // Overwritten with appointmentId in onSubmitClick before the form is sent.
        scheduleForm.id = 1;
        StringBuffer stringBuffer = new StringBuffer();
        // Each day is appended with a trailing comma and the last comma is then removed, so two
        // days give "A,B" and one day gives just "A".
        for (CalendarDay day : selectedDays) {
            stringBuffer.append(DateUtils.getStringByFormat(day.getDate(), DateUtils.dateFormatYMD));
            stringBuffer.append(","); // 每个日期间由逗号隔开
        }
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.lastIndexOf(",")); // 移除最后一个多余的逗号
        }
        scheduleForm.date = stringBuffer.toString();
        String startTime = SafeValueUtils.getString(startTimeShow); // 取得开始时间转换成String
        // An empty label leaves start_time, sh and sm unset. checkAndSubmit parses sh and sm as
        // integers, so a submit needs both labels in hour:minute form; "09:30" sets start_time to
        // "09:30", sh to "09" and sm to "30".
        if (!"".equals(startTime)) {
            scheduleForm.start_time = startTime;
            String[] timeStr = startTime.split(":");
            String sh = timeStr[0]; // 以：隔开取得时和分
            String sm = timeStr[1];
            scheduleForm.sh = sh;
            scheduleForm.sm = sm;
        }
        String endTime = SafeValueUtils.getString(endTimeShow);
        // The end label is split the same way into end_time, eh and em.
        if (!"".equals(endTime)) {
            scheduleForm.end_time = endTime;
            String[] timeStr = endTime.split(":");
            String eh = timeStr[0];
            String em = timeStr[1];
            scheduleForm.eh = eh;
            scheduleForm.em = em;
        }
        return scheduleForm;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_appointmenting_separate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDecorators().setTitle("单独放号");
        // Params must be passed as the object argument; the next lines dereference it.
        params = (Params) getObjArgs();
        ViewUtils.setText(payPrice, params.price);
        ViewUtils.setText(name, params.patientName);
        bindParams(params);

        // initView must come before loadSingleSchedule, because the load's result writes into
        // calendarDialog.
        initView();
        loadSingleSchedule(); // 请求数据
    }

    private void bindParams(Params params) {
        patientId = params.patientId + "";
        appointmentId = params.appointmentId;
    }

    /**
     * Shows loading and hides it on both success and error; the error path then hands the
     * throwable to the default handling in SimpleNetAction.
     */
    private void loadSingleSchedule() { // 获取初始数据，当前日期和开始进结束时间
        showLoading();
        DoctorHttp.api().singleSchedule(appointmentId)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<SingleScheduleBean>() {
                    @Override
                    public void onSuccess(SingleScheduleBean bean) {
                        bindSingleSchedule(bean);
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoading();
                        super.onError(throwable);
                    }
                });
    }

    /**
     * Does nothing when apply_appointment is null, leaving the labels and the empty date list as
     * they were. A start_hour of "9" becomes "9:00", "9:30" is used as is, an empty start_hour
     * falls back to "00:00", and an empty end_hour falls back to "01:00".
     */
    private void bindSingleSchedule(SingleScheduleBean singleScheduleBean) {  // 绑定数据
        SingleScheduleBean.ApplyAppointmentBean bean = singleScheduleBean.apply_appointment;
        if (bean != null) {
            if (!StringUtils.isEmpty(singleScheduleBean.start_hour)) {
                if (singleScheduleBean.start_hour.contains(":")) {
                    startTimeShow.setText(singleScheduleBean.start_hour);
                } else {
                    startTimeShow.setText(singleScheduleBean.start_hour + ":00");
                }
            } else {
                startTimeShow.setText("00:00");
            }
            if (!StringUtils.isEmpty(singleScheduleBean.end_hour)) {
                if (singleScheduleBean.end_hour.contains(":")) {
                    endTimeShow.setText(singleScheduleBean.end_hour);
                } else {
                    endTimeShow.setText(singleScheduleBean.end_hour + ":00");
                }
            } else {
                endTimeShow.setText("01:00");
            }
            payPrice.setText(SafeValueUtils.getString(bean.price, params.price));
            calendarDialog.setCurrentDay(CalendarDay.from(new Date()), 14);
            // Replaces any earlier selection with today, so the first submit targets today unless
            // the user picks another day.
            selectedDays.clear();
            selectedDays.add(CalendarDay.today()); // 设定当前时间
            updateDateText();
        }
    }

    /**
     * Sends the form for appointmentId; createAgreeAction hides loading on both outcomes.
     */
    private void submitGiveNum(ScheduleForm form) {  // 提交数据
        showLoading();
        DoctorHttp.api().agreeGiveNum(String.valueOf(appointmentId), form).compose(netTransformer()).subscribe(createAgreeAction());
    }

    /**
     * The first filter is a TimeFilterFunc built from the date string and the four parsed time
     * parts; Integer.parseInt throws here if any part is unset or not numeric. Observable.just
     * emits at once on the calling thread, so action runs inside this call when both filters
     * return true, and does not run otherwise.
     */
    private void checkAndSubmit(ScheduleForm form, Action1<ScheduleForm> action) { // 检查输入数据是否合法
        final FragmentManager fm = getDecorated().getSupportFragmentManager();
        //检验时间段
        Observable
                .just(form)
                .filter(new TimeFilterFunc<>(fm, form.date, Integer.parseInt(form.sh), Integer.parseInt(form.sm), Integer.parseInt(form.eh), Integer.parseInt(form.em)))
                .filter(new Func1<ScheduleForm, Boolean>() {
                    // Any selected day before today fails with an alert. For today, the start time
                    // on that day must be strictly later than now; later days are not checked
                    // here.
                    @Override
                    public Boolean call(ScheduleForm s) {
                        //checking date
                        GregorianCalendar nowCal = new GregorianCalendar();
                        CalendarDay today = CalendarDay.from(nowCal);
                        GregorianCalendar calendar;
                        for (CalendarDay c : selectedDays) {
                            if (c.isBefore(today)) { // 现在以前的日期不可选
                                DialogFactory.alert(fm, "选中时间必须大于当前日期");
                                return false;
                            } else if (c.equals(today)) {
                                calendar = new GregorianCalendar(c.getYear(), c.getMonth(), c.getDay(), SafeValueUtils.toInt(s.sh), SafeValueUtils.toInt(s.sm));
                                // Calendar.compareTo returns 1 only when the built time is later.
                                // The built time has zero seconds, so at 10:15:30 a start of 10:15
                                // is rejected and a start of 10:16 passes.
                                if (calendar.compareTo(nowCal) != 1) {
                                    DialogFactory.alert(fm, "选中时间必须大于当前日期");
                                    return false;
                                }
                            }
                        }
                        return true;
                    }
                }).subscribe(action);
    }

    /**
     * On error, a message containing "不存在" shows an alert whose button sets RESULT_OK and finishes
     * the activity; any other message gets a plain alert and the screen stays open.
     */
    private SimpleNetAction<Object> createAgreeAction() {
        return new SimpleNetAction<Object>() {
            @Override
            public void onError(Throwable throwable) {
                hideLoading();
                if (throwable.getMessage() != null && throwable.getMessage().contains("不存在")) {
                    DialogFactory.alert(getDecorated().getSupportFragmentManager(), throwable.getMessage(), new View
                            .OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getDecorated().setResult(BusinessActivity.RESULT_OK);
                            getDecorated().finish();
                        }
                    });
                } else {
                    DialogFactory.alert(getDecorated().getSupportFragmentManager(), throwable.getMessage());
                }
            }
            @Override
            public void onSuccess(Object form) {
                hideLoading();
                submitSuccess();
            }
        };
    }

    /**
     * RESULT_OK is set before the alert, so the caller gets it even if the activity ends without
     * the button being pressed; the button sets it again and finishes.
     */
    private void submitSuccess() {  // 成功弹出提示并关闭当前页面
        getDecorated().setResult(BusinessActivity.RESULT_OK);
        DialogFactory.alert(getDecorated().getSupportFragmentManager(), "已放号",
                "已通知患者", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getDecorated().setResult(BusinessActivity.RESULT_OK);
                        getDecorated().finish();
                    }
                });
    }

    /**
     * Carries the caller's data into this screen through getObjArgs.
     */
    public  static class Params implements Parcelable {
        public String price;
        public int patientId;
        public String patientName;
        public int appointmentId;

        public Params() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written in the order appointmentId, patientId, patientName, price, and
         * Params(Parcel) must read them in the same order; changing one side without the other
         * assigns values to the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.appointmentId);
            dest.writeInt(this.patientId);
            dest.writeString(this.patientName);
            dest.writeString(this.price);
        }

        public Params(Parcel in) {
            this.appointmentId = in.readInt();
            this.patientId = in.readInt();
            this.patientName = in.readString();
            this.price = in.readString();
        }

        /**
         * Lets Android rebuild Params from a parcel; newArray returns an array of nulls of the
         * requested size.
         */
        public static final Parcelable.Creator<Params> CREATOR = new Parcelable.Creator<Params>() {
            @Override
            public Params createFromParcel(Parcel source) {
                return new Params(source);
            }

            @Override
            public Params[] newArray(int size) {
                return new Params[size];
            }
        };
    }
}
