/*
 * Fills CpmDelegateTag's cpmShow with the cpm_show TextView from the given root when built, and
 * sets it back to null on the single allowed unbind call; a second call throws because the first
 * one cleared target.
 */
package com.kw13.app.decorators.prescription.online.delegate;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class CpmDelegateTag_ViewBinding implements Unbinder {
    private CpmDelegateTag target;

    @UiThread
    public CpmDelegateTag_ViewBinding(CpmDelegateTag cpmDelegateTag, View view) {
        this.target = cpmDelegateTag;
        // Fails when the view is missing or is not a TextView.
        cpmDelegateTag.cpmShow = Utils.findRequiredViewAsType(view, R.id.cpm_show, "field 'cpmShow'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        CpmDelegateTag cpmDelegateTag = this.target;
        if (cpmDelegateTag == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        cpmDelegateTag.cpmShow = null;
    }
}
