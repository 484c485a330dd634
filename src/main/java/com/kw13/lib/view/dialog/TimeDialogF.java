/*
 * Bottom-anchored dialog with a title and an hour-and-minute picker. show stores the title,
 * starting time and change listener, and onOpen copies them into the views. Picked times reach the
 * caller only through that listener as the picker changes, because confirm just dismisses. The
 * listener is attached on open and detached on dismiss.
 */
package com.kw13.lib.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.kw13.lib.R;
import com.kw13.lib.R2;
import com.kw13.lib.base.BaseDialogFragment;
import com.kw13.lib.widget.picker.TimePicker;

public class TimeDialogF extends BaseDialogFragment {
    @BindView(R2.id.title_show)
    public TextView titleShow;
    @BindView(R2.id.time_picker)
    public com.kw13.lib.widget.picker.TimePicker timePicker;
    public String title;
    public int hour;
    public int minute;
    public TimePicker.OnTimeChangedListener timeChangedListener;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_time;
    }

    @Override
    public void onSafeDismiss(DialogInterface dialog) {
        // The listener is detached before the base dismissal so it stops receiving changes once
        // the dialog closes. onOpen attaches it again on the next open.
        timePicker.setOnTimeChangedListener(null);
        super.onSafeDismiss(dialog);
    }

    @Override
    public void onSafeViewCreated(View rootView, Bundle savedInstanceState) {
        super.onSafeViewCreated(rootView, savedInstanceState);
        setupPicker();
    }

    private void setupPicker() {
        final int pickerCount = timePicker.getChildCount();
        // Paints the background of each direct EditText child with the text_black color. Nested
        // views and other child types are left alone.
        for (int i = 0; i < pickerCount; i++) {
            View pickerChild = timePicker.getChildAt(i);

            if (pickerChild instanceof EditText) {
                ((EditText) pickerChild).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.text_black));
            }
        }
    }

    @Override
    public void setWindowLayout(Window window) {
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onOpen() {
        titleShow.setText(title);
        // The values are set before the listener is attached, so restoring them is not reported as
        // a change.
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        timePicker.setOnTimeChangedListener(timeChangedListener);
    }

    @OnClick(R2.id.confirm_btn)
    public void onConfirmClick(View v) {
        // Confirm does not read the picker, because the listener has already seen each change.
        dismiss();
    }

    public void show(FragmentManager fm, String title, int hour, int minute, TimePicker.OnTimeChangedListener timeChangedListener) {
        this.title = title;
        this.hour = hour;
        this.minute = minute;
        this.timeChangedListener = timeChangedListener;
        super.show(fm);
    }

}
