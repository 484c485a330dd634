/*
 * Wires the about screen's layout to AboutUsDecorator. The constructor looks up the version
 * TextView and the four clickable rows in source and hooks each row to its handler, and unbind
 * reverses all of it. Every lookup is required, so a layout lacking any of these ids fails in the
 * constructor with an exception naming the field or method. The row views are kept in fields so
 * unbind can detach their listeners.
 */
package com.kw13.app.decorators.myself;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class AboutUsDecorator_ViewBinding implements Unbinder {
    public AboutUsDecorator target;

    public View agreementView;

    public View privacyView;

    public View protocolView;

    public View medicineServiceView;

    @UiThread
    public AboutUsDecorator_ViewBinding(final AboutUsDecorator target, View source) {
        this.target = target;

        View view;
        target.appVersion = Utils.findRequiredViewAsType(source, R.id.version_show, "field 'appVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rly_agreement, "method 'cancelAgreementClick'");
        agreementView = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a rapid
        // double tap runs the handler once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelAgreementClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rly_privacy, "method 'ysClick'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ysClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rly_protocol, "method 'protocolClick'");
        protocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.protocolClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rly_medicine_service, "method 'medicineServiceClick'");
        medicineServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.medicineServiceClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying and clearing target first makes a second unbind throw instead of running again.
        // The view field and listeners are then released so the views no longer point back at the
        // decorator.
        AboutUsDecorator target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appVersion = null;

        agreementView.setOnClickListener(null);
        agreementView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
        medicineServiceView.setOnClickListener(null);
        medicineServiceView = null;
    }
}
