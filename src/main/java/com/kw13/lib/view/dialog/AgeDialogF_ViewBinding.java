/*
 * Binds AgeDialogF to its inflated layout. The constructor looks up the wheel and the confirm
 * button, stores the wheel in the dialog and forwards debounced confirm clicks to onConfirmClick;
 * unbind undoes each of these steps.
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

public class AgeDialogF_ViewBinding implements Unbinder {
    public AgeDialogF target;

    public View confirmBtnView;

    @UiThread
    public AgeDialogF_ViewBinding(final AgeDialogF target, View source) {
        this.target = target;

        View view;
        // Throws when the id is absent or the view has another type; the quoted text names the
        // member in that error.
        target.sexWheel = Utils.findRequiredViewAsType(source, R.id.sex_wheel, "field 'sexWheel'", WheelView.class);
        view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmClick'");
        confirmBtnView = view;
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
        AgeDialogF target = this.target;
        // target doubles as the bound flag, so a second unbind throws instead of touching cleared
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sexWheel = null;

        // Removing the listener drops the inner class's reference to the dialog.
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
