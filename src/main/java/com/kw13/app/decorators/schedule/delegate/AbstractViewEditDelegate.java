/*
 * Drives the date and time pickers of a schedule edit screen and turns the chosen values into a
 * ScheduleForm. initView must run first: it inflates the subclass layout, binds the views, creates
 * the calendar dialog, sets single-day selection and fills default times. Date taps open the
 * calendar, and each selection updates selectDaysManager, redraws the date text and notifies
 * timeChangeListener. Time taps open timeDialog seeded from the shown times, and the result is
 * written back as zero-padded text. getSubmitData reads the selected days and that text, and check
 * validates the resulting form against the current moment.
 */
package com.kw13.app.decorators.schedule.delegate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlenix.utils.DateUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.ListUtils;
import com.kw13.app.model.body.ScheduleForm;
import com.kw13.app.view.dialog.TimeDialogStepF;
import com.kw13.lib.R;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.utils.EmptyFilterFunc;
import com.kw13.lib.view.dialog.CalendarDialogF;
import com.kw13.lib.view.dialog.DialogFactory;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public abstract class AbstractViewEditDelegate implements OnDateSelectedListener {
    public BusinessActivity activity;
    public CalendarDialogF calendarDialog;
    /**
     * Holds the picked days in selection order. Both getSubmitData and check read its days list.
     */
    public SelectDaysManger selectDaysManager = new SelectDaysManger();
    /**
     * Set only by the two-argument constructor; it decides whether a date picked in the calendar
     * is shown with its weekday.
     */
    public boolean showTimeWithDate = false;
    /**
     * Not assigned in this class; it must be set before the time area is tapped, because onClick
     * calls show on it directly.
     */
    public TimeDialogStepF timeDialog;
    public String scheduleType;
    /**
     * When false, tapping the date text does not open the calendar.
     */
    public boolean canSelectCalendar = true;
    /**
     * Optional; notified after every date selection and every time selection.
     */
    public OnTimeChangeListener timeChangeListener;

    @BindView(R.id.date_show)
    public TextView dateShow;
    @BindView(com.kw13.app.R.id.start_time_Show)
    public TextView startTime;
    @BindView(com.kw13.app.R.id.end_time_Show)
    public TextView endTime;

    public AbstractViewEditDelegate(BusinessActivity activity, boolean showTimeWithDate) {
        this.activity = activity;
        this.showTimeWithDate = showTimeWithDate;
    }

    public AbstractViewEditDelegate(BusinessActivity activity) {
        this.activity = activity;
    }

    public abstract int getLayoutRes();

    /**
     * Returns the current hour and minute and the time 30 minutes later, as strings. The end can
     * roll past midnight: 23:45 gives an end of 0 hours 15 minutes.
     */
    public static TimeDuration getCurrentTime() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int startHour = calendar.get(Calendar.HOUR_OF_DAY);
        int startMinute = calendar.get(Calendar.MINUTE);

        calendar.add(Calendar.MINUTE, 30);

        int endHour = calendar.get(Calendar.HOUR_OF_DAY);
        int endMinute = calendar.get(Calendar.MINUTE);

        return new TimeDuration(
                SafeValueUtils.getString(startHour),
                SafeValueUtils.getString(startMinute),
                SafeValueUtils.getString(endHour),
                SafeValueUtils.getString(endMinute)
        );
    }

    /**
     * Returns false and shows a dialog at the first failure. Failures are checked in this order:
     * no date, no start time, a selected day before today, a start not after now on today, and an
     * end not after its start.
     */
    public boolean check(ScheduleForm form) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        EmptyFilterFunc<ScheduleForm> func = new EmptyFilterFunc<>(fragmentManager, "请先选择日期", form.date);
        if (!func.call(form)) return false;

        EmptyFilterFunc<ScheduleForm> func1 = new EmptyFilterFunc<>(fragmentManager, "请先选择时间", form.start_time);
        if (!func1.call(form)) return false;

        GregorianCalendar calendar = new GregorianCalendar();
        CalendarDay currentDay = CalendarDay.from(calendar);

        // Every selected day is checked with the same start and end hours, so a single bad day
        // rejects the whole form.
        for (CalendarDay day : selectDaysManager.days) {
            if (day.isBefore(currentDay)) {
                DialogFactory.alert(fragmentManager, "选中日期必须大于等于当前日期");
                return false;
            }
            // 选中当天时，开始时间需要晚于当前时间
            GregorianCalendar start = new GregorianCalendar(day.getYear(), day.getMonth(), day.getDay(), SafeValueUtils.toInt(form.sh), SafeValueUtils.toInt(form.sm));
            GregorianCalendar end = new GregorianCalendar(day.getYear(), day.getMonth(), day.getDay(), SafeValueUtils.toInt(form.eh), SafeValueUtils.toInt(form.em));
            // Only today's entry is compared with the current moment; a future day may use any
            // start time.
            if (day.equals(currentDay) && start.compareTo(calendar) <= 0) {
                DialogFactory.alert(fragmentManager, "开始时间必须大于当前时间");
                return false;
            }

            // Start and end are built on the same day, so a range that crosses midnight is
            // rejected. For example 23:50 to 00:20 fails here.
            if (end.compareTo(start) <= 0) {
                DialogFactory.alert(fragmentManager, "结束时间必须大于开始时间");
                return false;
            }
        }
        return true;
    }

    public void cleanDecorators() {
        calendarDialog.removeDecorators();
    }

    /**
     * If either time text is not available, TimeDuration.from returns null and the time fields
     * stay unset, which check then rejects as a missing start time.
     */
    public ScheduleForm getSubmitData() {
        ScheduleForm form = new ScheduleForm();
        form.type = scheduleType;
        // Each selected day is formatted with the YMD pattern, and the days are joined with commas
        // in selection order.
        form.date = ListUtils.join(selectDaysManager.days, ",", day -> DateUtils.getStringByFormat(day.getDate(), DateUtils.dateFormatYMD));
        TimeDuration duration = TimeDuration.from(SafeValueUtils.getString(startTime), SafeValueUtils.getString(endTime));
        if (duration != null) {
            // The parts come from the shown text, for example "09:05" gives sh "09", sm "05" and
            // start_time "09:05"; check later parses these parts back to ints.
            form.sh = duration.startHour + "";
            form.sm = duration.startMinute + "";
            form.start_time = form.sh + ":" + form.sm;
            form.eh = duration.endHour + "";
            form.em = duration.endMinute + "";
            form.end_time = form.eh + ":" + form.em;
        }

        form.notify_type = 1;

        return form;
    }

    /**
     * With attachToRoot true, inflate returns root itself, so the views are bound by searching
     * root and root is what this method returns.
     */
    public View initView(@NonNull ViewGroup root) {
        LayoutInflater inflater = LayoutInflater.from(root.getContext());

        View view = inflater.inflate(getLayoutRes(), root, true);
        ButterKnife.bind(this, view);

        calendarDialog = new CalendarDialogF();
        calendarDialog.setOnDateSelectedListener(this);

        // Single-day mode is the default; setDaySelectMode can change it only after this point,
        // because it needs calendarDialog.
        setDaySelectMode(true);

        // Prefills the time text so that getSubmitData and the time dialog have values before the
        // user picks any.
        updateTimeShow();

        return view;
    }

    /**
     * Does nothing here; subclasses may override it to handle results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @OnClick(com.kw13.app.R.id.lly_time_area)
    public void onClick(View view) {
        String time1 = SafeValueUtils.getString(startTime);
        String time2 = SafeValueUtils.getString(endTime);

        // The dialog opens on the shown range when both texts are available, otherwise on now to
        // 30 minutes later, so duration is never null here.
        TimeDuration duration = CheckUtils.isAvailable(time1) && CheckUtils.isAvailable(time2) ? TimeDuration.from(time1, time2) : getCurrentTime();

        TimeDialogStepF.TimeStepItem[] items = {
                new TimeDialogStepF.TimeStepItem("选择开始时间", SafeValueUtils.toInt(duration.startHour), SafeValueUtils.toInt(duration.startMinute)),
                new TimeDialogStepF.TimeStepItem("选择结束时间", SafeValueUtils.toInt(duration.endHour), SafeValueUtils.toInt(duration.endMinute))
        };

        timeDialog.show(activity.getSupportFragmentManager(), items, timeSelectedListener);
    }

    /**
     * items[0] is the start and items[1] is the end, in the order onClick builds them.
     */
    public TimeDialogStepF.OnTimeSelected timeSelectedListener = (items, selected) -> {
        onTimeChange(items[0].hour, items[0].minute, items[1].hour, items[1].minute);

        if (timeChangeListener != null) {
            timeChangeListener.onChange();
        }
    };

    @OnClick(R.id.date_show)
    public void onDateClick() {
        // calendarDialog is null until initView runs, and the dialog opens with the current
        // selection already marked.
        if (calendarDialog != null && canSelectCalendar) {
            calendarDialog.show(activity.getSupportFragmentManager(), selectDaysManager.days);
        }
    }

    /**
     * Selecting adds the day and deselecting removes it.
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        if (selected) {
            selectDaysManager.addDay(date);
        } else {
            selectDaysManager.removeDay(date);
        }

        // The weekday is shown only when the delegate was built with showTimeWithDate.
        updateDateShow(showTimeWithDate);

        if (timeChangeListener != null) {
            timeChangeListener.onChange();
        }
    }

    public void updateDateShow() {
        updateDateShow(false);
    }

    /**
     * Defaults to a 30-minute slot starting 5 minutes from now. For example 10:58 gives 11:03 to
     * 11:33.
     */
    public void updateTimeShow() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.add(Calendar.MINUTE, 5);
        int startHour = calendar.get(Calendar.HOUR_OF_DAY);
        int startMinute = calendar.get(Calendar.MINUTE);

        calendar.add(Calendar.MINUTE, 30);

        int endHour = calendar.get(Calendar.HOUR_OF_DAY);
        int endMinute = calendar.get(Calendar.MINUTE);

        onTimeChange(startHour, startMinute, endHour, endMinute);
    }

    /**
     * These overloads pass straight to calendarDialog, so they need initView to have run first.
     */
    public void updateCurrentDate(CalendarDay day, int currentDateType) {
        calendarDialog.setCurrentDay(day, currentDateType);
    }

    public void updateCurrentDate(String startDate, int currentDateType) {
        calendarDialog.setCurrentDay(startDate, currentDateType);
    }

    public void updateCurrentDate(String startDate, int currentDateType, DayViewDecorator decorator) {
        calendarDialog.setCurrentDay(startDate, currentDateType).setDayViewDecorator(decorator);
    }

    public void updateCurrentDate(String startDate, String endDate, int currentDateType, DayViewDecorator decorator) {
        calendarDialog.setCurrentDay(startDate, endDate, currentDateType).setDayViewDecorator(decorator);
    }

    @SuppressLint("SetTextI18n")
    public void updateDateShow(boolean showWeek) {
        // An empty selection shows the placeholder text instead of a date.
        String dateText = selectDaysManager.getDateText();
        String weekdayText = selectDaysManager.getWeekdayText();

        if (CheckUtils.isAvailable(dateText)) {
            if (showWeek) {
                dateShow.setText(dateText + " " + weekdayText);
            } else {
                dateShow.setText(dateText);
            }
        } else {
            dateShow.setText("请选择日期");
        }
    }

    public void setOnTimeChangedListener(OnTimeChangeListener listener) {
        this.timeChangeListener = listener;
    }

    /**
     * Zero-pads both parts, so hour 9 and minute 5 become "09:05". TimeDuration.from later splits
     * this text on ":".
     */
    public void onTimeChange(int startHour, int startMinute, int endHour, int endMinute) {
        String start = String.format(Locale.CHINA, "%02d:%02d", startHour, startMinute);
        String end = String.format(Locale.CHINA, "%02d:%02d", endHour, endMinute);

        startTime.setText(start);
        endTime.setText(end);
    }

    public void setCanSelectCalendar(boolean canSelectCalendar) {
        this.canSelectCalendar = canSelectCalendar;
    }

    /**
     * Sets the calendar mode and selectDaysManager together so the widget and the stored days
     * follow the same rule.
     */
    public void setDaySelectMode(boolean single) {
        if (single) {
            calendarDialog.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
            selectDaysManager.setSingleSelect(true);
        } else {
            calendarDialog.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
            selectDaysManager.setSingleSelect(false);
        }
    }

    public static class TimeDuration {
        public String startHour;
        public String startMinute;
        public String endHour;
        public String endMinute;

        public TimeDuration() {
        }

        /**
         * Returns null unless both strings are available. Each string must contain ":", otherwise
         * reading index 1 of the split throws ArrayIndexOutOfBoundsException.
         */
        public static TimeDuration from(String startTime, String endTime) {
            if (CheckUtils.isAvailable(startTime) && CheckUtils.isAvailable(endTime)) {
                TimeDuration duration = new TimeDuration();
                String[] sps = startTime.split(":");
                duration.startHour = SafeValueUtils.getString(sps[0]);
                duration.startMinute = SafeValueUtils.getString(sps[1]);

                String[] eps = endTime.split(":");
                duration.endHour = SafeValueUtils.getString(eps[0]);
                duration.endMinute = SafeValueUtils.getString(eps[1]);

                return duration;
            }

            return null;
        }

        public TimeDuration(String startHour, String startMinute, String endHour, String endMinute) {
            this.startHour = startHour;
            this.startMinute = startMinute;
            this.endHour = endHour;
            this.endMinute = endMinute;
        }

    }

    public interface OnTimeChangeListener {
        void onChange();
    }
}
