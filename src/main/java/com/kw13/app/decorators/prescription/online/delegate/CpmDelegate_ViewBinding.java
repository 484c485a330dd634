/*
 * Looks up the cpm_show TextView under the given root and stores it in CpmDelegate's cpmShow;
 * unbind drops that reference and the target, and throws if run again.
 */
package com.kw13.app.decorators.prescription.online.delegate;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class CpmDelegate_ViewBinding implements Unbinder {
    private CpmDelegate target;

    @UiThread
    public CpmDelegate_ViewBinding(CpmDelegate cpmDelegate, View view) {
        this.target = cpmDelegate;
        cpmDelegate.cpmShow = Utils.findRequiredViewAsType(view, R.id.cpm_show, "field 'cpmShow'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        CpmDelegate cpmDelegate = this.target;
        if (cpmDelegate == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the field is what makes a repeat unbind fail the null check.
        this.target = null;
        cpmDelegate.cpmShow = null;
    }
}
