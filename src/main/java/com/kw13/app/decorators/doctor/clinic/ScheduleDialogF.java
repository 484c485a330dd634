/*
 * Dialog offering three schedule choices (online, offline, video) and a cancel button. Each choice
 * closes the dialog and then calls the matching listener passed to setParams, if one was given.
 */
package com.kw13.app.decorators.doctor.clinic;

import android.view.View;

import butterknife.OnClick;

import com.kw13.app.R;
import com.kw13.lib.base.BaseDialogFragment;

/**
 * 排班对话框
 */

public class ScheduleDialogF extends BaseDialogFragment {

    /**
     * Any of these may be null, in which case that button only closes the dialog.
     */
    public View.OnClickListener onlineListener;
    public View.OnClickListener offlineListener;
    public View.OnClickListener videoListener;

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_schedule;
    }

    @OnClick({R.id.video_btn, R.id.offline_btn, R.id.online_btn})
    public void onOkClick(View view) {
        // The dismiss is requested before the listener runs, so the listener acts after the dialog
        // has started closing.
        dismiss();
        if (view.getId() == R.id.online_btn) {
            if (onlineListener != null) {
                onlineListener.onClick(view);
            }
        } else if (view.getId() == R.id.offline_btn) {
            if (offlineListener != null) {
                offlineListener.onClick(view);
            }
        } else {
            if (videoListener != null) {
                videoListener.onClick(view);
            }
        }
    }

    /**
     * The cancel id comes from the proxylib R class rather than this app's R.
     */
    @OnClick({com.kw13.proxylib.R.id.cancel_btn})
    public void onCancelClick() {
        dismiss();
    }

    /**
     * Returns this so it can be chained with showing the dialog.
     */
    public ScheduleDialogF setParams(View.OnClickListener onlineListener,
                                     View.OnClickListener offlineListener,
                                     View.OnClickListener videoListener) {
        this.onlineListener = onlineListener;
        this.offlineListener = offlineListener;
        this.videoListener = videoListener;
        return this;
    }
}
