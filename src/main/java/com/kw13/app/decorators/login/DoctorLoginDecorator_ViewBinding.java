/*
 * Wires eleven views of the login screen to methods of DoctorLoginDecorator, with one click
 * listener each, and removes those listeners again in unbind. No view is stored in the decorator
 * itself; each view that is looked up is kept in a field of this binding only so unbind can reach
 * it. The constructor runs on the UI thread and needs a source view that contains every id, since
 * findRequiredView throws on a missing one. unbind may run only once.
 */
package com.kw13.app.decorators.login;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class DoctorLoginDecorator_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks the bindings as already released.
     */
    public DoctorLoginDecorator target;

    /**
     * Each View field holds the view of one click binding, is named after the method it calls, and
     * is cleared in unbind.
     */
    public View toProtocolView;

    public View toYsView;

    public View changeCodeLoginView;

    public View changePwdLoginView;

    public View registerView;

    public View forgetPwdView;

    public View changePwdMysteryView;

    public View pwdLoginView;

    public View codeLoginView;

    public View verifyCodeView;

    public View wxLoginView;

    @UiThread
    public DoctorLoginDecorator_ViewBinding(final DoctorLoginDecorator target, View source) {
        this.target = target;

        // One local variable is reused for every lookup; the field assignment right after each
        // lookup is what keeps the view reachable for unbind.
        View view;
        // privacy_txt and ys_txt use the same ids and the same method names as the registration
        // binding.
        view = Utils.findRequiredView(source, R.id.privacy_txt, "method 'toProtocol'");
        toProtocolView = view;
        // Every listener is a DebouncingOnClickListener, so quick repeated taps on one view are
        // handled once, and each one calls the matching no-argument method on target.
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
        // change_code_login_tv, change_pwd_login_tv, pwd_login_tv and code_login_tv are four
        // separate ids, and each calls its own method.
        view = Utils.findRequiredView(source, R.id.change_code_login_tv, "method 'changeCodeLogin'");
        changeCodeLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeCodeLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.change_pwd_login_tv, "method 'changePwdLogin'");
        changePwdLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePwdLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_tv, "method 'registerDoctor'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.registerDoctor();
            }
        });
        view = Utils.findRequiredView(source, R.id.forget_pwd_tv, "method 'forgetPwd'");
        forgetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forgetPwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.pwd_pwd_mystery, "method 'changePwdMystery'");
        changePwdMysteryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePwdMystery();
            }
        });
        view = Utils.findRequiredView(source, R.id.pwd_login_tv, "method 'pwdLogin'");
        pwdLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pwdLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.code_login_tv, "method 'codeLogin'");
        codeLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.codeLogin();
            }
        });
        // code_get_btn calls getVerifyCode; the password and registration bindings attach a method
        // of the same name to get_check_code_tv instead.
        view = Utils.findRequiredView(source, R.id.code_get_btn, "method 'getVerifyCode'");
        verifyCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getVerifyCode();
            }
        });
        // This id comes from com.kw13.proxylib.R rather than the app's R, yet the view must still
        // be present in this screen's source view.
        view = Utils.findRequiredView(source, com.kw13.proxylib.R.id.wx_login_btn, "method 'loginByWX'");
        wxLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginByWX();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws IllegalStateException, because target is cleared here before the
        // listeners are removed.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Listeners are removed in the order they were set, and each field is nulled so this
        // binding stops holding the views.
        this.toProtocolView.setOnClickListener(null);
        this.toProtocolView = null;
        this.toYsView.setOnClickListener(null);
        this.toYsView = null;
        this.changeCodeLoginView.setOnClickListener(null);
        this.changeCodeLoginView = null;
        this.changePwdLoginView.setOnClickListener(null);
        this.changePwdLoginView = null;
        this.registerView.setOnClickListener(null);
        this.registerView = null;
        this.forgetPwdView.setOnClickListener(null);
        this.forgetPwdView = null;
        this.changePwdMysteryView.setOnClickListener(null);
        this.changePwdMysteryView = null;
        this.pwdLoginView.setOnClickListener(null);
        this.pwdLoginView = null;
        this.codeLoginView.setOnClickListener(null);
        this.codeLoginView = null;
        this.verifyCodeView.setOnClickListener(null);
        this.verifyCodeView = null;
        this.wxLoginView.setOnClickListener(null);
        this.wxLoginView = null;
    }
}
