/*
 * Binds a PriceDialogF to its inflated layout: the constructor looks up the price wheel and score
 * label into the dialog's fields, and it routes the confirm and cancel buttons to the dialog's
 * click handlers. unbind reverses all of this. The binding keeps the two button views so unbind
 * can detach their listeners. The dialog's own fields are cleared through the saved target.
 */
package com.kw13.lib.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlenix.widget.wheel.WheelView;
import com.kw13.lib.R;

public class PriceDialogF_ViewBinding implements Unbinder {
    public PriceDialogF target;

    public View viewConfirmBtn;
    public View viewCancelBtn;

    @UiThread
    public PriceDialogF_ViewBinding(final PriceDialogF target, View source) {
        this.target = target;

        View view;
        target.priceWheel = Utils.findRequiredViewAsType(source, R.id.price_wheel, "field 'priceWheel'", WheelView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score_show, "field 'tvScore'", TextView.class);
        view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmClick'");
        viewConfirmBtn = view;
        // DebouncingOnClickListener drops clicks that come too soon after an accepted one, so a
        // quick double tap calls onConfirmClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onCancelClick'");
        viewCancelBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PriceDialogF target = this.target;
        // target doubles as the bound flag. It is cleared before anything else, so a second unbind
        // throws instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.priceWheel = null;
        target.tvScore = null;

        viewConfirmBtn.setOnClickListener(null);
        viewConfirmBtn = null;
        viewCancelBtn.setOnClickListener(null);
        viewCancelBtn = null;
    }
}
