/*
 * Shows three cyclic wheels for picking a year, month and day, and reports the chosen date through
 * OnDateChangeListener. The calendar field carries the date both ways: a show overload stores it,
 * onOpen turns it into wheel positions, and onConfirmClick writes the positions back into that
 * same Calendar before passing it on. Each wheel position is an offset: year item i means MIN_YEAR
 * + i, month item i is Calendar month i, and day item i is day i + 1. Moving the year or month
 * wheel rebuilds the day wheel's adapter when the month's length changes.
 */
package com.kw13.lib.view.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.ResourcesHelper;
import com.zenlenix.widget.wheel.OnWheelChangedListener;
import com.zenlenix.widget.wheel.WheelView;
import com.zenlenix.widget.wheel.adapters.NumericWheelAdapter;
import com.kw13.lib.R;
import com.kw13.lib.base.BaseDialogFragment;

import java.util.Calendar;
import java.util.Date;

public class DateDialogF extends BaseDialogFragment {
    /**
     * Lowest selectable year and the base of the year wheel's offsets; the upper end is the
     * current year at the time the wheels are built.
     */
    public static final int MIN_YEAR = 1900;


    public OnDateChangeListener dateChangeListener;
    @BindView(R.id.year_wheel)
    public WheelView yearWheel;
    @BindView(R.id.month_wheel)
    public WheelView monthWheel;
    @BindView(R.id.day_wheel)
    public WheelView dayWheel;

    /**
     * Day adapters looked up by month length; getDayAdapter builds a new one when no entry is
     * found.
     */
    public SparseArray<DateWheelAdapter> dayAdapters = new SparseArray<>();
    /**
     * Defaults to now. show replaces it by reference, so confirming writes into the Calendar a
     * caller passed in.
     */
    public Calendar calendar = Calendar.getInstance();

    public DateDialogF() {
    }

    private void initWheels() {
        // Shared by the year and month wheels. The day wheel has no listener, since its position
        // never changes the month length.
        OnWheelChangedListener changeListener = (wheel, oldValue, newValue) -> {
            updateDayWheel(yearWheel, monthWheel, dayWheel);
        };
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        yearWheel.setCyclic(true);
        yearWheel.setWheelTextColor(ResourcesHelper.getColor(R.color.black), ResourcesHelper.getColor(R.color.gray));
        yearWheel.setViewAdapter(new DateWheelAdapter(getContext(), MIN_YEAR, currentYear, "%d年"));
        yearWheel.addChangingListener(changeListener);
        monthWheel.setCyclic(true);
        monthWheel.setWheelTextColor(ResourcesHelper.getColor(R.color.black), ResourcesHelper.getColor(R.color.gray));
        monthWheel.setViewAdapter(new DateWheelAdapter(getContext(), 1, 12, "%d月"));
        monthWheel.addChangingListener(changeListener);
        dayWheel.setCyclic(true);
        dayWheel.setWheelTextColor(ResourcesHelper.getColor(R.color.black), ResourcesHelper.getColor(R.color.gray));
        // Runs once here so the day wheel has an adapter from the start.
        updateDayWheel(yearWheel, monthWheel, dayWheel);
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_date;
    }

    @OnClick(R.id.confirm_btn)
    public void onConfirmClick(View v) {
        if (dateChangeListener != null) {
            // Converts positions back: year item 100 gives MIN_YEAR + 100, month item 0 is January
            // in Calendar's zero-based months, and day item 0 is day 1.
            calendar.set(Calendar.YEAR, MIN_YEAR + yearWheel.getCurrentItem());
            calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
            calendar.set(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + 1);
            dateChangeListener.onDateChanged(calendar);
        }
        // Dismisses whether or not a listener was set; without one, the stored calendar is left
        // unchanged.
        dismiss();
    }

    @Override
    public void onOpen() {
        // Inverse of the mapping in onConfirmClick; for example, a day of month of 15 selects day
        // item 14.
        yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - MIN_YEAR);
        monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    @Override
    public void onSafeViewCreated(View view, Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        initWheels();
    }

    public DateDialogF setOnDateChangeListener(OnDateChangeListener dateChangeListener) {
        this.dateChangeListener = dateChangeListener;
        return this;
    }

    @Override
    public void setWindowLayout(Window window) {
        setDialogLayout(0);
    }

    public void show(FragmentManager manager, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // month is one-based here and is converted to Calendar's zero-based month, so 3 becomes 2;
        // the time of day stays at now.
        calendar.set(year, month - 1, day);
        show(manager, calendar);
    }

    /**
     * Keeps the given Calendar itself rather than a copy.
     */
    public void show(FragmentManager manager, Calendar calendar) {
        this.calendar = calendar;
        show(manager);
    }

    public void show(FragmentManager manager, long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        show(manager, calendar);
    }

    public void show(FragmentManager manager, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());
        show(manager, calendar);
    }

    public class DateWheelAdapter extends NumericWheelAdapter {
        public DateWheelAdapter(Context context, int minValue, int maxValue, String format) {
            super(context, minValue, maxValue, format);
            // Converts 16 dp to pixels for the wheel text size; each item also gets 18 pixels of
            // vertical padding below.
            setTextSize(DisplayUtils.dip2px(context, 16));
        }

        @Override
        public void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
            view.setPadding(0, 18, 0, 18);
        }
    }


    public void updateDayWheel(WheelView year, WheelView month, WheelView day) {
        // A calendar of its own, on the 1st, so the stored date that onOpen and onConfirmClick read
        // stays as it is and a day past the month's end can't roll it into the next month.
        Calendar firstOfMonth = Calendar.getInstance();
        firstOfMonth.set(MIN_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
        int days = firstOfMonth.getActualMaximum(Calendar.DATE);
        // Swaps adapters only when the item count differs, for example when moving from a 31-day
        // month to a 30-day one; moving between two 31-day months keeps the current adapter.
        if (day.getViewAdapter() == null || day.getViewAdapter().getItemsCount() != days) {
            day.setViewAdapter(getDayAdapter(days));
        }
    }

    private DateWheelAdapter getDayAdapter(int days) {
        DateWheelAdapter adapter = dayAdapters.get(days);
        if (adapter == null) {
            adapter = new DateWheelAdapter(getContext(), 1, days, "%d日");
        }
        return adapter;
    }

    public interface OnDateChangeListener {
        void onDateChanged(Calendar cal);
    }
}
