/*
 * Attaches a debounced click listener to the customer_one_call view that forwards the tapped view
 * to callOnclick on ContactCustomerServiceNewDecorator. The view is kept so unbind can remove the
 * listener. Unbind must be called only once, after construction, and a subclass that overrides it
 * must call this version.
 */
package com.kw13.lib.decorators;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.lib.R;

public class ContactCustomerServiceNewDecorator_ViewBinding implements Unbinder {
    private ContactCustomerServiceNewDecorator target;
    private View customerCallView;

    @UiThread
    public ContactCustomerServiceNewDecorator_ViewBinding(final ContactCustomerServiceNewDecorator contactCustomerServiceNewDecorator, View view) {
        this.target = contactCustomerServiceNewDecorator;
        // Throws if the layout has no customer_one_call view, naming callOnclick in the error.
        View findRequiredView = Utils.findRequiredView(view, R.id.customer_one_call, "method 'callOnclick'");
        this.customerCallView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clicked) {
                // Passing the clicked view lets the handler check its id.
                contactCustomerServiceNewDecorator.callOnclick(clicked);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Guards against a second unbind, which would otherwise call through a null
        // customerCallView.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.customerCallView.setOnClickListener(null);
        this.customerCallView = null;
    }
}
