/*
 * Binds two taps on the screen driven by FindPwdDecorator: get_check_code_tv calls getCheckCode
 * and commit_tv calls commit, both through debouncing listeners. Each view is kept in a field so
 * that unbind, which may run only once, can remove its listener.
 */
package com.kw13.app.decorators.login;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class FindPwdDecorator_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind sees that and throws.
     */
    public FindPwdDecorator target;

    public View checkCodeView;

    public View commitView;

    @UiThread
    public FindPwdDecorator_ViewBinding(final FindPwdDecorator target, View source) {
        this.target = target;

        View view;
        // get_check_code_tv is the 获取验证码 that getCheckCode hides while the countdown runs.
        view = Utils.findRequiredView(source, R.id.get_check_code_tv, "method 'getCheckCode'");
        checkCodeView = view;
        // Debounced, so a quick double tap reaches getCheckCode once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCheckCode();
            }
        });
        // Looked up with findRequiredView, so construction throws if the source view lacks
        // commit_tv.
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

        // Detaching the listeners drops the references from these views back to target.
        this.checkCodeView.setOnClickListener(null);
        this.checkCodeView = null;
        this.commitView.setOnClickListener(null);
        this.commitView = null;
    }
}
