/*
 * Connects the refund decorator's views. The constructor finds price_show and contentInput in
 * source and stores them in the target's fields. It also routes clicks on confirm_btn to
 * target.onClick. unbind clears those fields and removes the listener. Because unbind nulls target
 * on its first call, a second call throws IllegalStateException.
 */
package com.kw13.app.decorators.patient;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.widget.LimitedEditLayout;
import com.kw13.proxylib.R;

public class PatientApplyRefundDecorator_ViewBinding implements Unbinder {
    public PatientApplyRefundDecorator target;

    public View confirmBtnView;

    @UiThread
    public PatientApplyRefundDecorator_ViewBinding(final PatientApplyRefundDecorator target, View source) {
        this.target = target;

        View view;
        target.priceShow = Utils.findRequiredViewAsType(source, R.id.price_show, "field 'priceShow'", TextView.class);
        target.contentInput = Utils.findRequiredViewAsType(source, R.id.contentInput, "field 'contentInput'", LimitedEditLayout.class);
        view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onClick'");
        confirmBtnView = view;
        // The debouncing listener filters rapid repeat taps, which keeps a quick double tap from
        // starting two refund requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PatientApplyRefundDecorator target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.priceShow = null;
        target.contentInput = null;

        // confirmBtnView is kept only so its listener can be removed here.
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
