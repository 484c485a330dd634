/*
 * Implements the spinner form of a TimePicker with an hour and a minute NumberPicker, inflated
 * into the delegator from a theme-chosen layout. The minutes can step by an interval from 1 to 60.
 * The minute picker then holds indexes, and getMinute scales them back to minutes. Each user
 * change hides the soft input and calls notifyTimeChanged, which sends an accessibility event and
 * calls the listener. State is saved as real hour and minute in SavedState and restored through
 * setHour and setMinute.
 */
package com.kw13.lib.widget.picker;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.kw13.lib.R;

import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

public class TimePickerSpinnerDelegate extends TimePicker.AbstractTimePickerDelegate {

    public Calendar calendar;
    public final EditText hourInput;
    public final EditText minuteInput;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public int minuteInterval;
    public boolean enabled = true;

    public static final boolean defaultFlag = true;
    /**
     * One static formatter is shared by both pickers and by the minute labels built in the
     * constructor.
     */
    public static final TwoDigitFormatter twoDigitFormatter = new TwoDigitFormatter();

    /**
     * Looks up a framework resource by name at runtime; getIdentifier returns 0 when no such name
     * exists.
     */
    public static int getStyleableId(String str) {
        return Resources.getSystem().getIdentifier(str, "styleable", "android");
    }

    public static int getIdentifierId(String str) {
        return Resources.getSystem().getIdentifier(str, "id", "android");
    }

    public static NumberPicker.Formatter getFormatter() {
        return twoDigitFormatter;
    }

    public TimePickerSpinnerDelegate(TimePicker timePicker, Context context, AttributeSet attrs, int defStyleAttr,
                                     int defStyleRes) {
        super(timePicker, context);

        // Find the theme attrs.
        final TypedArray attributes = this.context.obtainStyledAttributes(attrs, R.styleable.TimePicker,
                defStyleAttr, defStyleRes);
        final int layoutResourceId = attributes.getResourceId(getStyleableId("TimePicker_legacyLayout"),
                R.layout.layout_time_picker);
        minuteInterval = attributes.getInt(R.styleable.TimePicker_minuteInterval, 1);
        // The range is 1 to 60 inclusive. An interval of 60 leaves a single "00" entry.
        if (minuteInterval < 1 || minuteInterval > 60) {
            throw new IllegalArgumentException("分钟间隔数应该在1~60之间");
        }
        attributes.recycle();

        final LayoutInflater inflater = LayoutInflater.from(this.context);
        inflater.inflate(layoutResourceId, delegator, true);

        // hour
        hourPicker = (NumberPicker) timePicker.findViewById(R.id.hour);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker spinner, int oldVal, int newVal) {
                hideSoftInput();
                notifyTimeChanged();
            }
        });
        // Finds the NumberPicker's inner text field through the framework id, so the IME action
        // and focus handling can reach it.
        hourInput = (EditText) hourPicker.findViewById(getIdentifierId("numberpicker_input"));
        hourInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // digit of minutes
        minutePicker = delegator.findViewById(R.id.minute);
        if (minuteInterval == 1) {
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(59);
            minutePicker.setOnLongPressUpdateInterval(100);
            minutePicker.setFormatter(getFormatter());
            minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    hideSoftInput();
                    int minValue = minutePicker.getMinValue();
                    int maxValue = minutePicker.getMaxValue();
                    // Carries the hour when minutes wrap. Going from 59 to 0 adds one hour, and
                    // going from 0 to 59 subtracts one. Only the interval-1 branch does this.
                    if (oldVal == maxValue && newVal == minValue) {
                        int newHour = hourPicker.getValue() + 1;
                        hourPicker.setValue(newHour);

                    } else if (oldVal == minValue && newVal == maxValue) {
                        int newHour = hourPicker.getValue() - 1;
                        hourPicker.setValue(newHour);
                    }
                    notifyTimeChanged();
                }
            });
        } else {
            // For an interval of 7, 60 / 7 = 8 with remainder 4, so size becomes 9 and the labels
            // are "00", "07", ... "56". For 15 the size is 4: "00", "15", "30", "45".
            int remainder = 60 % minuteInterval;
            int size = 60 / minuteInterval;
            if (remainder != 0) {
                size += 1;
            }
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(size - 1);

            String[] displayedValues = new String[size];
            for (int i = 0; i < size; i++) {
                displayedValues[i] = getFormatter().format(minuteInterval * i);
            }
            minutePicker.setDisplayedValues(displayedValues);
            minutePicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
                hideSoftInput();
                notifyTimeChanged();
            });
        }
        // Set to NEXT here, but setupMinuteInput runs after and changes it to DONE.
        minuteInput = (EditText) minutePicker.findViewById(getIdentifierId("numberpicker_input"));
        minuteInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // The hour range must be set before setHour, so the initial hour falls inside 0 to 23.
        setupHourPicker();
        setupMinuteInput();

        // Initialize state
        setHour(calendar.get(Calendar.HOUR_OF_DAY));
        setMinute(calendar.get(Calendar.MINUTE));

        if (!isEnabled()) {
            setEnabled(false);
        }

        // Set up for accessibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (delegator.getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
                delegator.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
    }

    private void setupHourPicker() {
        setHourRange(0, 23, true);
    }

    @Override
    public void setHourRange(int minValue, int maxValue, boolean wrapSelectorWheel) {
        hourPicker.setMinValue(minValue);
        hourPicker.setMaxValue(maxValue);
        hourPicker.setWrapSelectorWheel(wrapSelectorWheel);
        // The formatter is applied again on every range change, so hours keep two digits, e.g. 5
        // shows as "05".
        hourPicker.setFormatter(getFormatter());
    }

    private void setupMinuteInput() {

        minuteInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        setCurrentLocale(newConfig.locale);
    }

    @Override
    public void setCurrentLocale(Locale locale) {
        super.setCurrentLocale(locale);
        calendar = Calendar.getInstance(locale);
    }

    @Override
    public int getHour() {
        return hourPicker.getValue();
    }

    @Override
    public void setHour(int hour) {
        setHourValue(hour, true);
    }

    /**
     * Returning when the value is unchanged avoids a redundant time-changed notification.
     */
    private void setHourValue(int hour, boolean isNotify) {
        if (hour == getHour()) {
            return;
        }
        hourPicker.setValue(hour);
        if (isNotify) {
            notifyTimeChanged();
        }
    }

    @Override
    public int getMinute() {
        // The picker value is an index, e.g. index 2 with interval 15 gives 30.
        return minutePicker.getValue() * minuteInterval;
    }

    @Override
    public void setMinute(int minute) {
        if (minute == getMinute()) {
            return;
        }
        // Integer division floors: with interval 15, setMinute(40) stores index 2, and getMinute
        // then returns 30.
        minutePicker.setValue(minute / minuteInterval);
        notifyTimeChanged();
    }

    @Override
    public void setOnTimeChangedListener(TimePicker.OnTimeChangedListener onTimeChangedListener) {
        this.onTimeChangedListener = onTimeChangedListener;
    }

    private void notifyTimeChanged() {
        // The accessibility event is sent on every call; the listener is optional.
        delegator.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (onTimeChangedListener != null) {
            onTimeChangedListener.onTimeChanged(delegator, getHour(), getMinute());
        }
    }

    /**
     * Acts only when one of the two inner inputs holds the input method: it clears that field's
     * focus and hides the keyboard. Otherwise it does nothing.
     */
    private void hideSoftInput() {
        final InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            if (inputMethodManager.isActive(hourInput)) {
                hourInput.clearFocus();

                inputMethodManager.hideSoftInputFromWindow(delegator.getWindowToken(), 0);
            } else if (inputMethodManager.isActive(minuteInput)) {
                minuteInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(delegator.getWindowToken(), 0);
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState(Parcelable superState) {
        // Saves the scaled minute, not the index, and restore divides it again through setMinute.
        return new SavedState(superState, getHour(), getMinute());
    }

    /**
     * Used to save / restore state of time picker
     */
    public static class SavedState extends View.BaseSavedState {

        public final int savedHour;
        public final int savedMinute;

        private SavedState(Parcelable superState, int hour, int minute) {
            super(superState);
            savedHour = hour;
            savedMinute = minute;
        }

        /**
         * Reads hour then minute, the same order writeToParcel writes them; the two must stay in
         * step.
         */
        private SavedState(Parcel in) {
            super(in);
            savedHour = in.readInt();
            savedMinute = in.readInt();
        }

        public int getHour() {
            return savedHour;
        }

        public int getMinute() {
            return savedMinute;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(savedHour);
            dest.writeInt(savedMinute);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state was produced by onSaveInstanceState above. Restoring hour and minute
        // can notify the listener twice.
        final SavedState ss = (SavedState) state;
        setHour(ss.getHour());
        setMinute(ss.getMinute());
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Returns true once the time text has been added, so the event counts as populated.
        onPopulateAccessibilityEvent(event);
        return true;
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Reuses the shared calendar to turn the current hour and minute into a 24-hour time
        // string for the event.
        calendar.set(Calendar.HOUR_OF_DAY, getHour());
        calendar.set(Calendar.MINUTE, getMinute());

        final String selectedTime = DateUtils.formatDateTime(context, calendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR);
        event.getText().add(selectedTime);
    }

    @Override
    public int getBaseline() {
        return hourPicker.getBaseline();
    }

    @Override
    public void setEnabled(boolean enabled) {
        minutePicker.setEnabled(enabled);
        hourPicker.setEnabled(enabled);
        // Stores the flag so isEnabled reflects the last call.
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Pads to at least two digits with "%02d": 7 becomes "07", 12 stays "12", 123 stays "123".
     */
    public static class TwoDigitFormatter implements NumberPicker.Formatter {

        public final StringBuilder buffer = new StringBuilder();
        public Formatter formatter = new Formatter(buffer);

        @Override
        public String format(int value) {
            final Object[] args = new Object[]{value};
            // The buffer is emptied first because the Formatter appends to it. The returned String
            // is a copy of the buffer, so later calls do not change it.
            buffer.delete(0, buffer.length());
            formatter.format("%02d", args);
            return formatter.toString();
        }
    }
}
