/*
 * Lets a certificate fragment react to a tap on its call view. The constructor finds R.id.call in
 * the source root and forwards debounced clicks to call(), and unbind reverses this once.
 */
package com.kw13.app.view.fragment.certificate;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

/**
 * Binds only call to call(); unbind clears that one listener and reference.
 */
public final class CertStateCommitFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected and rejected.
     */
    public CertStateCommitFragment target;

    public View viewCallPhone;

    @UiThread
    public CertStateCommitFragment_ViewBinding(final CertStateCommitFragment target, View source) {
        this.target = target;

        View view;
        // If the layout lacks R.id.call, findRequiredView throws and the constructor never returns
        // a binding.
        view = Utils.findRequiredView(source, R.id.call, "method 'call'");
        viewCallPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.call();
            }
        });
    }

    @Override
    public void unbind() {
        CertStateCommitFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewCallPhone.setOnClickListener(null);
        viewCallPhone = null;
    }
}
