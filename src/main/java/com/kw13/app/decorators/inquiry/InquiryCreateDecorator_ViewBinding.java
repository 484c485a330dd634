/*
 * Looks up the four views that InquiryCreateDecorator displays and assigns them to its fields,
 * then binds the error button to onRefresh. unbind clears those fields and the listener again.
 */
package com.kw13.app.decorators.inquiry;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class InquiryCreateDecorator_ViewBinding implements Unbinder {

    public InquiryCreateDecorator target;

    public View errorButtonView;

    @UiThread
    public InquiryCreateDecorator_ViewBinding(InquiryCreateDecorator target, View source) {
        this.target = target;
        View view;
        // findRequiredViewAsType throws if the view is missing or is not a TextView.
        target.mViewUrl = Utils.findRequiredViewAsType(source, R.id.url, "field 'mViewUrl'", TextView.class);
        target.mViewCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mViewCode'", TextView.class);
        target.mSuccessUi = Utils.findRequiredView(source, R.id.success_ui, "field 'mSuccessUi'");
        target.mErrorUi = Utils.findRequiredView(source, R.id.error_ui, "field 'mErrorUi'");
        view = Utils.findRequiredView(source, R.id.btn_error, "method 'onRefresh'");
        errorButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRefresh();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Kept in a local so the decorator's fields can still be nulled after this binding's own
        // reference is cleared.
        InquiryCreateDecorator target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields means any later access to them in the decorator gets null.
        target.mViewUrl = null;
        target.mViewCode = null;
        target.mSuccessUi = null;
        target.mErrorUi = null;

        errorButtonView.setOnClickListener(null);
        errorButtonView = null;
    }
}
