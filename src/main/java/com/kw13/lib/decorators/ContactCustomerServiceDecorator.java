/*
 * Shows a customer-service screen with one phone number and a button that calls it. The static
 * configFor hook copies route parameters into the output bundle under the key
 * "ContactCustomerServiceDecorator". onViewCreated reads the "number" entry of that nested bundle
 * from the launching intent, sets the title and shows the number; onClick dials it. numberShow and
 * the click handler are wired by the companion ContactCustomerServiceDecorator_ViewBinding class.
 */
package com.kw13.lib.decorators;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.utils.AppUtils;
import com.zenlenix.utils.ViewUtils;
import com.obvitro.router.AbstractRouter;
import com.kw13.lib.R;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.router.PluginFactory;

public class ContactCustomerServiceDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId {
    public String phoneNumber;

    /**
     * Returns true whatever the input, so this route is never rejected here. The key passed to the
     * params plugin must match the one read in onViewCreated.
     */
    public static boolean configFor(AbstractRouter<Bundle, Bundle>.RouteContext context, Object input, Bundle output) {
        PluginFactory.createParamsPlugin("ContactCustomerServiceDecorator").outputFor(context, input, output);
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_customer_service;
    }

    @BindView(R.id.number_show)
    public TextView numberShow;


    @OnClick(R.id.btn_contact)
    public void onClick() {
        AppUtils.callPhone(getDecorated(), phoneNumber);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getDecorators().setTitle("联系客服");
        // Requires the launching intent to carry the nested bundle written through configFor;
        // without the extras or that bundle, this chain throws before anything is shown.
        phoneNumber = getDecorated().getIntent().getExtras().getBundle("ContactCustomerServiceDecorator").getString("number");
        ViewUtils.setText(numberShow,phoneNumber);
    }
}
