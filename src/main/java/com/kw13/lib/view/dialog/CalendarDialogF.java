/*
 * Bottom dialog around a MaterialCalendarView for picking dates. Builder setters store the
 * listener, decorator, selection mode, and a current day with its minimum and maximum dates. show
 * stores the days to preselect and defaults the current day to today. onSafeViewCreated wires the
 * date listener and the selection mode, and onOpen applies the preselected days, date bounds,
 * decorator and displayed month. confirmedDay tracks the last selected date and is what the
 * confirm button reports.
 */
package com.kw13.lib.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.kw13.lib.R;
import com.kw13.lib.R2;
import com.kw13.lib.base.BaseDialogFragment;
import com.kw13.lib.utils.CalendarUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarDialogF extends BaseDialogFragment {

    @BindView(R2.id.calendar_layout)
    public MaterialCalendarView calendarLayout;

    public OnDateSelectedListener dateSelectedListener;
    /**
     * Must be set by a show overload before onOpen iterates it.
     */
    public ArrayList<CalendarDay> selectedDays;
    public CalendarDay currentDay;
    public CalendarDay minimumDate, maximumDate;
    public DayViewDecorator dayDecorator;
    @MaterialCalendarView.SelectionMode
    public int selectionMode = 0;
    /**
     * Seeded by show(fragmentManager, day) and replaced on every selection; a deselection leaves
     * it unchanged.
     */
    public CalendarDay confirmedDay;
    public OnConfirmClickListener confirmListener;

    @OnClick(R2.id.btn_cancel)
    public void onCancelClick(View view) {
        dismiss();
    }

    @OnClick(R2.id.btn_confirm)
    public void onConfirmClick(View view) {
        // Dismissed before notifying. Nothing is reported when no day was seeded or selected.
        dismiss();
        if (null != confirmListener && null != confirmedDay) {
            confirmListener.onConfirm(confirmedDay);
        }
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_calendar;
    }

    @Override
    public void onOpen() {
        // Marks days as selected without clearing earlier selections.
        for (CalendarDay selectedDay : selectedDays) {
            calendarLayout.setDateSelected(selectedDay, true);
        }

        MaterialCalendarView.StateBuilder stateBuilder = calendarLayout.state()
                .edit();
        // Bounds are staged on the builder and take effect only at commit below.
        if (null != minimumDate) {
            stateBuilder.setMinimumDate(minimumDate);
        }
        if (null != maximumDate) {
            stateBuilder.setMaximumDate(maximumDate);
        }
        if (null != dayDecorator) {
            // Removing first keeps a single registration of the decorator when the dialog opens
            // again.
            calendarLayout.removeDecorator(dayDecorator);
            calendarLayout.addDecorator(dayDecorator);
        }
        stateBuilder.commit();
        if (null != currentDay) {
            // Moves the visible page to currentDay after the bounds are committed.
            calendarLayout.setCurrentDate(currentDay);
        }
    }

    @Override
    public void onSafeViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        // The shared setup from CalendarUtils runs before this dialog's own settings.
        CalendarUtils.commonSetup(calendarLayout);
        calendarLayout.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        // Forwards every change to the optional listener, but only selections update confirmedDay.
        calendarLayout.setOnDateChangedListener((MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) -> {
            if (null != dateSelectedListener) {
                dateSelectedListener.onDateSelected(widget, date, selected);
            }
            if (selected) {
                confirmedDay = date;
            }
        });
        calendarLayout.setSelectionMode(selectionMode);
    }

    @Override
    public void setWindowLayout(Window window) {
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Preselects one day and seeds confirmedDay, so confirming without touching the calendar
     * returns that day.
     */
    public void show(FragmentManager fragmentManager, @NonNull CalendarDay selectedDay) {
        confirmedDay = selectedDay;
        ArrayList<CalendarDay> days = new ArrayList<>(1);
        days.add(selectedDay);
        show(fragmentManager, days);
    }

    public CalendarDialogF setCurrentDay(String currentDay, String maxDay, int max) {
        // Parses both strings with CalendarUtils.getCalendarDayOfYMDStr and delegates to the
        // CalendarDay overload.
        return setCurrentDay(CalendarUtils.getCalendarDayOfYMDStr(currentDay), CalendarUtils.getCalendarDayOfYMDStr(maxDay), max);
    }

    public CalendarDialogF setCurrentDay(CalendarDay currentDay, CalendarDay minimumDate, int max) {
        this.currentDay = currentDay;
        Calendar currentCalendar = currentDay.getCalendar();
        // max counts days after currentDay. For example, max = 30 puts maximumDate 30 days later,
        // and Calendar.add carries over month and year ends.
        currentCalendar.add(Calendar.DATE, max);
        this.minimumDate = minimumDate;
        this.maximumDate = CalendarDay.from(currentCalendar);
        return this;
    }

    public CalendarDialogF setCurrentDay(String currentDay, int max) {
        return setCurrentDay(CalendarUtils.getCalendarDayOfYMDStr(currentDay), max);
    }

    public CalendarDialogF setCurrentDay(CalendarDay currentDay, int max) {
        this.currentDay = currentDay;
        Calendar currentCalendar = currentDay.getCalendar();
        currentCalendar.add(Calendar.DATE, max);
        // This variant makes currentDay the earliest date that can be chosen.
        this.minimumDate = currentDay;
        this.maximumDate = CalendarDay.from(currentCalendar);
        return this;
    }

    public CalendarDialogF setDayViewDecorator(DayViewDecorator dayDecorator) {
        this.dayDecorator = dayDecorator;
        return this;
    }

    public CalendarDialogF removeDecorators() {
        // Works on the bound view, so it can only be called after the view is created.
        calendarLayout.removeDecorators();
        return this;
    }

    public void show(FragmentManager fragmentManager, ArrayList<CalendarDay> selectedDays) {
        // Falls back to today only when no setCurrentDay call came before.
        if (null == currentDay) {
            currentDay = CalendarDay.today();
        }
        this.selectedDays = selectedDays;
        super.show(fragmentManager);
    }

    public CalendarDialogF setOnDateSelectedListener(OnDateSelectedListener dateSelectedListener) {
        this.dateSelectedListener = dateSelectedListener;
        return this;
    }

    public interface OnConfirmClickListener {
        void onConfirm(CalendarDay currentDay);
    }

    public CalendarDialogF setOnConfirmListener(OnConfirmClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public CalendarDialogF setSelectionMode(@MaterialCalendarView.SelectionMode int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }
}
