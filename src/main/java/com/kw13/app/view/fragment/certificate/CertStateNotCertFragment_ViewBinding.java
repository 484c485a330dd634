/*
 * Makes the fragment's upload view call commit() when tapped, through a debouncing listener set in
 * the constructor and removed in unbind.
 */
package com.kw13.app.view.fragment.certificate;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

/**
 * Binds only vUploadCertifyNow to commit(). The fragment holds no field for the view, so unbind
 * clears just the listener and this reference.
 */
public final class CertStateNotCertFragment_ViewBinding implements Unbinder {
    public CertStateNotCertFragment target;

    /**
     * Named for its handler rather than its id: it holds the view found under
     * R.id.vUploadCertifyNow.
     */
    public View viewCommit;

    @UiThread
    public CertStateNotCertFragment_ViewBinding(final CertStateNotCertFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.vUploadCertifyNow, "method 'commit'");
        viewCommit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.commit();
            }
        });
    }

    @Override
    public void unbind() {
        CertStateNotCertFragment target = this.target;
        // Checked before any change, so a repeated unbind throws and leaves this object as it is.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewCommit.setOnClickListener(null);
        viewCommit = null;
    }
}
