/*
 * Connects the send button to InquiryBaseDecorator.send through a debouncing listener and clears
 * that listener on unbind.
 */
package com.kw13.app.decorators.inquiry;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public class InquiryBaseDecorator_ViewBinding implements Unbinder {

    public InquiryBaseDecorator target;

    public View sendButtonView;

    @UiThread
    public InquiryBaseDecorator_ViewBinding(InquiryBaseDecorator target, View source) {
        this.target = target;
        View view;
        // Throws if button_send is missing from the layout.
        view = Utils.findRequiredView(source, R.id.button_send, "method 'send'");
        sendButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.send();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind call throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
    }
}
