/*
 * Connects the fragment's commit and call views to commit() and call(), in that order, and removes
 * both listeners on unbind. Both lookups search the source root, and a missing id stops
 * construction with an exception. unbind may run once; a second call throws before touching the
 * views.
 */
package com.kw13.app.view.fragment.certificate;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

/**
 * Uses the same call id as the in-review binding, wired to this fragment's own call().
 */
public final class CertStateFailFragment_ViewBinding implements Unbinder {
    public CertStateFailFragment target;

    /**
     * Both fields are filled only by a completed constructor and are nulled together in unbind, so
     * they are either both bound or both null.
     */
    public View viewCommit;
    public View viewCallPhone;

    @UiThread
    public CertStateFailFragment_ViewBinding(final CertStateFailFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.commit, "method 'commit'");
        viewCommit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.commit();
            }
        });
        // If commit is found but call is absent, this throws with commit's listener already
        // attached.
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
        CertStateFailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewCommit.setOnClickListener(null);
        viewCommit = null;
        viewCallPhone.setOnClickListener(null);
        viewCallPhone = null;
    }
}
