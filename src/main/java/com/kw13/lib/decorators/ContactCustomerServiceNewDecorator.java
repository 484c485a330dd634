/*
 * Supplies the contact-customer-service screen layout, sets the host's title after base view
 * setup, and places a phone call to a fixed number when the call entry is clicked. The click
 * arrives through the generated binding, which passes the tapped view.
 */
package com.kw13.lib.decorators;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.zenlenix.utils.AppUtils;
import com.kw13.lib.R;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;

public class ContactCustomerServiceNewDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId {
    /**
     * The number handed, with the decorated host, to AppUtils.callPhone.
     */
    private final String customerServicePhone = "4000000000";

    @Override // com.kw13.lib.decorator.Decorator.InstigateGetLayoutId
    public int getLayoutId() {
        return R.layout.activity_contact_customer_service_new;
    }

    @Override // com.kw13.lib.base.BaseDecorator, com.kw13.lib.decorator.Decorator
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        getDecorators().setTitle("联系客服");
    }

    @OnClick({2392})
    public void callOnclick(View view) {
        int id = view.getId();
        // Other ids are ignored, so the method does nothing for any view except customer_one_call.
        if (id == R.id.customer_one_call) {
            AppUtils.callPhone(getDecorated(), customerServicePhone);
        }
    }
}
