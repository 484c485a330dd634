/*
 * Binds AlertDialogF to its layout. The constructor stores the title, content and button TextViews
 * in the dialog and forwards debounced button clicks to onOkClick; unbind clears those fields and
 * detaches the click listener, and it may run only once.
 */
package com.kw13.lib.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class AlertDialogF_ViewBinding implements Unbinder {
    public AlertDialogF target;

    public View okBtnView;

    @UiThread
    public AlertDialogF_ViewBinding(final AlertDialogF target, View source) {
        this.target = target;

        View view;
        target.titleShow = Utils.findRequiredViewAsType(source, R.id.title_show, "field 'titleShow'", TextView.class);
        target.contentShow = Utils.findRequiredViewAsType(source, R.id.content_show, "field 'contentShow'", TextView.class);
        // One lookup serves both the okBtn field and the click handler. castView then checks that
        // the view is a TextView.
        view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onOkClick'");
        target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", TextView.class);
        okBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlertDialogF target = this.target;
        // A null target means unbind already ran, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleShow = null;
        target.contentShow = null;
        target.okBtn = null;

        // Detaching the listener releases the inner class's reference to the dialog.
        okBtnView.setOnClickListener(null);
        okBtnView = null;
    }
}
