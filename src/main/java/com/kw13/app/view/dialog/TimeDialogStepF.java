/*
 * Walks the user through a sequence of time choices, with one TimePicker page per TimeStepItem in
 * a ViewPager docked at the bottom of the window. show stores the steps and the listener and
 * resets stepIndex. onSafeCreateView builds the pickers, and onOpen moves to the first step. Each
 * picker change is written back into its step and reported with confirm false. On the last step
 * the confirm button reports confirm true and dismisses.
 */
package com.kw13.app.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.kw13.lib.base.BaseDialogFragment;
import com.kw13.lib.widget.picker.TimePicker;
import com.kw13.proxylib.R;

import java.util.ArrayList;
import java.util.List;

public class TimeDialogStepF extends BaseDialogFragment {
    @BindView(com.zenlenix.R.id.title_show)
    public TextView titleShow;
    @BindView(R.id.confirm_btn)
    public TextView btnConfirm;
    @BindView(R.id.cancel_btn)
    public TextView btnCancel;
    @BindView(com.kw13.app.R.id.time_pick_pager)
    public ViewPager pager;

    /**
     * Called on every time change and on the final confirm, so it must be set before use; show
     * sets it.
     */
    public OnTimeSelected timeSelectedListener;
    public TimeStepItem[] timeSteps;
    public View.OnClickListener cancelClickListener;
    public String cancelText;
    public int stepIndex = 0;

    public static class TimeStepItem {
        public String title;
        public int hour;
        public int minute;

        public TimeStepItem(String title, int hour, int minute) {
            this.title = title;
            this.hour = hour;
            this.minute = minute;
        }
    }

    public interface OnTimeSelected {
        void onTimeSelected(TimeStepItem[] steps, boolean confirm);
    }

    public TimeDialogStepF() {
    }

    @Override
    public int getContentViewLayoutResId() {
        return com.kw13.app.R.layout.dialog_step_time;
    }

    /**
     * Passed unchanged to each picker's updateHourLimit; the no-argument constructors keep 0 to 23
     * with the flag false.
     */
    public int minHour = 0;    //选择时间范围。最小时间
    public int maxHour = 23;   //选择时间范围。最大时间
    public boolean hourLimitFlag = false;
    public TimeDialogStepF(int minHour,int maxHour,boolean hourLimitFlag){
        super();
        this.minHour = minHour;
        this.maxHour = maxHour;
        this.hourLimitFlag = hourLimitFlag;
    }

    @Override
    public void onOpen() {
        super.onOpen();
        showNextStep();
    }

    @Nullable
    @Override
    public View onSafeCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The bound views are used right after the super call, and timeSteps must already have
        // been set by show.
        View rootView = super.onSafeCreateView(inflater, container, savedInstanceState);
        buildPickers(inflater);
        // The cancel button appears only if a listener was set before the view was built, and it
        // does not dismiss the dialog by itself.
        if (cancelClickListener != null) {
            btnCancel.setText(cancelText);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(cancelClickListener);
        }
        return rootView;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        this.cancelClickListener = listener;
    }

    @Override
    public void setWindowLayout(Window window) {
        window.setGravity(Gravity.BOTTOM);//靠窗口底部
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The steps must exist by the time the view is built; the value -1 lets the first showNextStep
     * land on step 0.
     */
    public void show(FragmentManager resume, TimeStepItem[] steps, OnTimeSelected timeSelected) {
        this.stepIndex = -1;
        this.timeSelectedListener = timeSelected;
        this.timeSteps = steps;
        super.show(resume);
    }

    /**
     * Subclasses override this to swap the picker layout; its root must be a TimePicker because of
     * the cast.
     */
    public int getStepPickLayout() {
        return com.kw13.app.R.layout.item_time_picker;
    }

    private void buildPickers(LayoutInflater inflater) {
        final List<TimePicker> pickers = new ArrayList<>();
        for (TimeStepItem step : timeSteps) {
            // One picker per step is kept for the life of this view, and the adapter reuses these
            // pickers instead of inflating one per page.
            TimePicker picker = (TimePicker) inflater.inflate(getStepPickLayout(), null);
            picker.updateHourLimit(minHour,maxHour,hourLimitFlag);
            pickers.add(picker);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return timeSteps.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TimePicker picker = pickers.get(position);
                TimeStepItem step = timeSteps[position];
                // The step's values are loaded before the listener is attached, so loading them is
                // not reported as a change.
                picker.setHour(step.hour);
                picker.setMinute(step.minute);
                picker.setOnTimeChangedListener((tp, hour, minute) -> {
                    step.hour = hour;
                    step.minute = minute;
                    timeSelectedListener.onTimeSelected(timeSteps, false);
                });
                container.addView(picker);
                return pickers.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Detaching the listener stops a removed page from writing into its step.
                TimePicker picker = pickers.get(position);
                picker.setOnTimeChangedListener(null);
                container.removeView(picker);
            }
        });
    }

    private void showNextStep() {
        // With two steps, onOpen raises stepIndex to 0, which is below the last index 1, so the
        // button advances. Pressing it makes stepIndex 1 and switches the button to finishing.
        // With one step, the first call already shows the finishing button.
        if (++stepIndex >= timeSteps.length - 1) {
            btnConfirm.setText("完成");
            btnConfirm.setOnClickListener(v -> {
                timeSelectedListener.onTimeSelected(timeSteps, true);
                dismiss();
            });
        } else {
            btnConfirm.setText("下一步");
            btnConfirm.setOnClickListener(v -> showNextStep());
        }
        // Keeps stepIndex at the last step if this runs again after that step was reached.
        if (stepIndex >= timeSteps.length) {
            stepIndex = timeSteps.length - 1;
        }
        titleShow.setText(timeSteps[stepIndex].title);
        pager.setCurrentItem(stepIndex, true);
    }
}
