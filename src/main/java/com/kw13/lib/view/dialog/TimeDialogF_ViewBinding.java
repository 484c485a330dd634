/*
 * Binds TimeDialogF's title label and time picker into its fields. It routes the confirm button to
 * onConfirmClick through a debouncing listener. unbind throws if it has already run, then clears
 * both fields and the button's listener.
 */
package com.kw13.lib.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;
import com.kw13.lib.widget.picker.TimePicker;

public class TimeDialogF_ViewBinding implements Unbinder {

    public TimeDialogF target;

    public View viewConfirmBtn;

    @UiThread
    public TimeDialogF_ViewBinding(final TimeDialogF target,View source) {
        this.target = target;
        View view;
        target.titleShow = Utils.findRequiredViewAsType(source, R.id.title_show, "field 'titleShow'", TextView.class);
        // The picker is looked up as the library's own TimePicker class imported here, which
        // matches the field's type.
        target.timePicker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'timePicker'", TimePicker.class);
        view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmClick'");
        viewConfirmBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeDialogF target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is nulled before the fields so a repeated unbind fails at once.
        this.target = null;

        target.titleShow = null;
        target.timePicker = null;

        viewConfirmBtn.setOnClickListener(null);
        viewConfirmBtn = null;
    }
}
