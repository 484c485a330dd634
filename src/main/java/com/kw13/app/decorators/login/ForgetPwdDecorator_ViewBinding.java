/*
 * Binds two taps on the screen driven by ForgetPwdDecorator. It uses the same ids as the
 * FindPwdDecorator binding, but get_check_code_tv calls getVerifyCode instead of getCheckCode.
 * Each listener is debounced; unbind clears target, removes both listeners and nulls the fields,
 * and it throws if run twice.
 */
package com.kw13.app.decorators.login;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class ForgetPwdDecorator_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as released.
     */
    public ForgetPwdDecorator target;

    /**
     * Holds the get_check_code_tv view so unbind can remove its listener.
     */
    public View verifyCodeView;

    public View commitView;

    @UiThread
    public ForgetPwdDecorator_ViewBinding(final ForgetPwdDecorator target, View source) {
        this.target = target;

        View view;
        // get_check_code_tv is the 获取验证码 that getCheckCode hides while the countdown runs.
        view = Utils.findRequiredView(source, R.id.get_check_code_tv, "method 'getVerifyCode'");
        verifyCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getVerifyCode();
            }
        });
        // commit_tv routes to commit; like the lookup above, this one throws if the id is missing
        // from source.
        view = Utils.findRequiredView(source, R.id.commit_tv, "method 'commit'");
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commit();
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        this.verifyCodeView.setOnClickListener(null);
        this.verifyCodeView = null;
        this.commitView.setOnClickListener(null);
        this.commitView = null;
    }
}
