/*
 * Binds six tappable views of the registration screen to RegisterDoctorDecorator: privacy_txt,
 * ys_txt, commit_tv, get_check_code_tv and the area and hospital holders. Each lookup throws if
 * its id is absent from source, and each listener is debounced. Each view is kept in a field only
 * so unbind can detach it; a second unbind throws.
 */
package com.kw13.app.decorators.login;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class RegisterDoctorDecorator_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live; unbind nulls it and uses that to reject a repeat call.
     */
    public RegisterDoctorDecorator target;

    public View toProtocolView;

    public View toYsView;

    public View commitView;

    public View verifyCodeView;

    public View areaView;

    public View hospitalView;

    @UiThread
    public RegisterDoctorDecorator_ViewBinding(final RegisterDoctorDecorator target, View source) {
        this.target = target;

        View view;
        // privacy_txt and ys_txt bind to toProtocol and toYs exactly as on the login screen.
        view = Utils.findRequiredView(source, R.id.privacy_txt, "method 'toProtocol'");
        toProtocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toProtocol();
            }
        });
        view = Utils.findRequiredView(source, R.id.ys_txt, "method 'toYs'");
        toYsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toYs();
            }
        });
        // commit_tv and get_check_code_tv share their ids with the password screens, so each layout
        // must define its own copies.
        view = Utils.findRequiredView(source, R.id.commit_tv, "method 'commit'");
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commit();
            }
        });
        // Calls getVerifyCode, the same method name that the ForgetPwdDecorator binding uses for
        // this id.
        view = Utils.findRequiredView(source, R.id.get_check_code_tv, "method 'getVerifyCode'");
        verifyCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getVerifyCode();
            }
        });
        // Taps on rly_area_holder call showAreaDialog, and the hospital holder below calls
        // toCertHospital.
        view = Utils.findRequiredView(source, R.id.rly_area_holder, "method 'showAreaDialog'");
        areaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showAreaDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.rly_hospital_holder, "method 'toCertHospital'");
        hospitalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toCertHospital();
            }
        });
    }

    @Override
    public void unbind() {
        // Throws on a second call, because target is nulled just below.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Listeners are removed in binding order and every field is nulled, so this object no
        // longer holds the views or target.
        this.toProtocolView.setOnClickListener(null);
        this.toProtocolView = null;
        this.toYsView.setOnClickListener(null);
        this.toYsView = null;
        this.commitView.setOnClickListener(null);
        this.commitView = null;
        this.verifyCodeView.setOnClickListener(null);
        this.verifyCodeView = null;
        this.areaView.setOnClickListener(null);
        this.areaView = null;
        this.hospitalView.setOnClickListener(null);
        this.hospitalView = null;
    }
}
