/*
 * A dialog for picking a reason to refuse an appointment: checking one of three radio buttons
 * stores its label text, confirm passes that text to the caller's callback, and cancel just
 * dismisses.
 */
package com.kw13.app.decorators.patient;

import android.widget.RadioButton;

import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.R;
import com.kw13.lib.base.BaseDialogFragment;

import rx.functions.Action1;

public class RefuseAppointmentDialogF extends BaseDialogFragment {
    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_refuse_appointment;
    }

    @OnClick(com.kw13.proxylib.R.id.cancel_btn)
    public void cancel() {
        dismiss();
    }

    @OnClick(com.kw13.proxylib.R.id.confirm_btn)
    public void confirm() {
        // Confirm needs a reason that CheckUtils.isAvailable accepts; without one the dialog stays
        // open and a toast asks for a reason.
        if (CheckUtils.isAvailable(selectedReason)) {
            // The dialog is dismissed before the callback runs.
            dismiss();
            resultCallback.call(selectedReason);
        } else {
            ToastUtils.show("请选择拒绝原因");
        }
    }

    @OnCheckedChanged({R.id.rb_no_time, R.id.rb_no_additional_chance, R.id.rb_incomplete_profile})
    public void onCheckChanged(RadioButton button, boolean isChecked) {
        // Unchecking also fires this method, but only a newly checked button's text is kept, so
        // the last checked reason wins.
        if (isChecked) {
            selectedReason = button.getText().toString();
        }
    }

    public Action1<String> resultCallback;
    public String selectedReason;

    /**
     * Returns this so that the callback can be set while building the dialog.
     */
    public RefuseAppointmentDialogF setResultCallback(Action1<String> resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }
}
