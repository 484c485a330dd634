package com.kw13.lib.widget.picker;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import java.util.Locale;

/**
 * An hour and minute picker made of two spinning number wheels (TimePickerSpinnerDelegate), with
 * an optional minute step (attribute minuteInterval) and a limited hour range.
 */
public class TimePicker extends FrameLayout {

    public interface OnTimeChangedListener {
        void onTimeChanged(TimePicker view, int hourOfDay, int minute);
    }

    /**
     * What the picker's look-and-behaviour implementation provides.
     */
    public abstract static class AbstractTimePickerDelegate {
        protected final TimePicker delegator;
        protected final Context context;
        protected Locale currentLocale;
        protected OnTimeChangedListener onTimeChangedListener;

        public AbstractTimePickerDelegate(TimePicker delegator, Context context) {
            this.delegator = delegator;
            this.context = context;
            setCurrentLocale(Locale.getDefault());
        }

        public void setCurrentLocale(Locale locale) {
            if (locale != null && !locale.equals(currentLocale)) {
                currentLocale = locale;
            }
        }

        public abstract void setHourRange(int minValue, int maxValue, boolean wrapSelectorWheel);

        public abstract int getHour();

        public abstract void setHour(int hour);

        public abstract int getMinute();

        public abstract void setMinute(int minute);

        public abstract void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener);

        public abstract void setEnabled(boolean enabled);

        public abstract boolean isEnabled();

        public abstract int getBaseline();

        public abstract void onConfigurationChanged(Configuration newConfig);

        public abstract Parcelable onSaveInstanceState(Parcelable superState);

        public abstract void onRestoreInstanceState(Parcelable state);

        public abstract boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event);

        public abstract void onPopulateAccessibilityEvent(AccessibilityEvent event);
    }

    private final AbstractTimePickerDelegate delegate;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        delegate = new TimePickerSpinnerDelegate(this, context, attrs, defStyleAttr, defStyleRes);
    }

    public void setHour(int hour) {
        delegate.setHour(hour);
    }

    public int getHour() {
        return delegate.getHour();
    }

    public void setMinute(int minute) {
        delegate.setMinute(minute);
    }

    public int getMinute() {
        return delegate.getMinute();
    }

    /**
     * Limits the hours that can be picked to minHour..maxHour; wrap lets the wheel go round.
     */
    public void updateHourLimit(int minHour, int maxHour, boolean wrap) {
        delegate.setHourRange(minHour, maxHour, wrap);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        delegate.setOnTimeChangedListener(onTimeChangedListener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        delegate.setEnabled(enabled);
    }

    @Override
    public boolean isEnabled() {
        return delegate.isEnabled();
    }

    @Override
    public int getBaseline() {
        return delegate.getBaseline();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return delegate.onSaveInstanceState(super.onSaveInstanceState());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof BaseSavedState) {
            super.onRestoreInstanceState(((BaseSavedState) state).getSuperState());
        } else {
            super.onRestoreInstanceState(state);
        }
        delegate.onRestoreInstanceState(state);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return delegate.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        delegate.onPopulateAccessibilityEvent(event);
    }
}
