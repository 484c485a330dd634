/*
 * Edits a video consultation schedule. It uses a stepped time dialog, always submits a single
 * person, and moves the chosen start time 30 minutes later before passing the times to the base
 * class.
 */
package com.kw13.app.decorators.schedule.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.kw13.app.R;
import com.kw13.app.model.body.ScheduleForm;
import com.kw13.app.view.dialog.TimeDialogStepF;
import com.kw13.lib.base.BusinessActivity;

/**
 * 视频接诊
 */
public class VideoScheduleDelegate extends BaseScheduleEditDelegate {

    public VideoScheduleDelegate(BusinessActivity activity) {
        super(activity);
        scheduleType = "Video";
    }

    @Override
    public ScheduleForm getSubmitData() {
        ScheduleForm form = super.getSubmitData();
        form.peopleCount = 1;
        return form;
    }

    @Override
    public View initView(ViewGroup parent) {
        // The dialog is assigned before the base initView runs.
        timeDialog = new TimeDialogStepF();
        return super.initView(parent);
    }

    @Override
    public void onTimeChange(int startHour, int startMinute, int endHour, int endMinute) {
        // Adds 30 minutes to the start and wraps past midnight, so 10:10 becomes 10:40 and 23:45
        // becomes 00:15. The end time is passed through unchanged.
        if (startMinute + 30 >= 60) {
            startHour++;
            if (startHour >= 24) {
                startHour = startHour - 24;
            }
            startMinute = startMinute - 30;
        } else {
            startMinute = startMinute + 30;
        }
        super.onTimeChange(startHour > 23 ? 0 : startHour, startMinute, endHour, endMinute);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_schedule_vedio_edit;
    }
}
