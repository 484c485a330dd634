/*
 * Binds ProgressDialogF's message label into contentShow and clears it again on unbind. Each
 * binding may be unbound only once, because the cleared target makes a second call throw.
 */
package com.kw13.lib.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class ProgressDialogF_ViewBinding implements Unbinder {
    public ProgressDialogF target;

    @UiThread
    public ProgressDialogF_ViewBinding(ProgressDialogF target, View source) {
        this.target = target;

        target.contentShow = Utils.findRequiredViewAsType(source, R.id.content_show, "field 'contentShow'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProgressDialogF target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentShow = null;
    }
}
