/*
 * Binds SexDialogF's sex wheel into its field. It routes the confirm button to onConfirmClick
 * through a debouncing listener, so rapid taps report once. unbind clears the field, detaches the
 * listener and forgets the button view.
 */
package com.kw13.lib.view.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlenix.widget.wheel.WheelView;
import com.kw13.lib.R;

public class SexDialogF_ViewBinding implements Unbinder {
    public SexDialogF target;

    public View viewConfirmBtn;

    @UiThread
    public SexDialogF_ViewBinding(final SexDialogF target, View source) {
        this.target = target;

        View view;
        target.sexWheel = Utils.findRequiredViewAsType(source, R.id.sex_wheel, "field 'sexWheel'", WheelView.class);
        view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmClick'");
        viewConfirmBtn = view;
        // The debounced listener forwards the clicked button to onConfirmClick, which ignores it
        // and reads the wheel instead.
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
        SexDialogF target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind throw instead of reaching the already
        // cleared button.
        this.target = null;

        target.sexWheel = null;

        viewConfirmBtn.setOnClickListener(null);
        viewConfirmBtn = null;
    }
}
