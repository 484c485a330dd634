/*
 * Shows the details of one prescription. onViewCreated sets the title, keeps the root view and
 * calls initData, which reads the prescription id from the int args and requests the detail from
 * the server. On success bindDetail creates the InternetHospitalUnsureOrderDelegateTag once, hands
 * it the response, shows the logistics row only when the server marks delivery as shown, and wires
 * the reuse button. Activity results and destruction are forwarded to the delegate only once it
 * exists.
 */
package com.kw13.app.decorators.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.SafeValueUtils;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.model.bean.PrescriptionBean;
import com.kw13.app.model.response.WatchPrescriptionDetail;
import com.kw13.app.util.PrescriptionUtil;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;

public class PrescriptionDetailDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId,
        Decorator.IMenuDecorator {

    public Toolbar toolBar;
    public View rootView;
    public int prescriptionId;
    public InternetHospitalUnsureOrderDelegateTag delegate;

    @Override
    public void inflateMenu(Toolbar menu) {
        // Only keeps the toolbar. onMenuItemClick returns false, so no menu item is handled here.
        toolBar = menu;
    }

    public void initData() {
        // Falls back to -1 when no id was passed, and that value is still requested.
        prescriptionId = getIntArgs(-1);
        requestPrescription(prescriptionId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_internet_hosipital;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDecorators().setTitle("处方详情");
        rootView = view;
        initData();
    }

    public void requestPrescription(int prescriptionId) {
        // Loading is shown before the call and hidden in both the success and error callbacks.
        getDecorated().showLoading("正在加载...");
        DoctorHttp.api().watchPrescriptionOrderDetail(prescriptionId).compose(netTransformer())
                .subscribe(new SimpleNetAction<WatchPrescriptionDetail>() {
                    @Override
                    public void onSuccess(WatchPrescriptionDetail resp) {
                        getDecorated().hideLoading();
                        bindDetail(resp);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        getDecorated().hideLoading();
                        super.onError(throwable);
                    }
                });
    }

    private void bindDetail(WatchPrescriptionDetail response) {
        PrescriptionBean prescription = response.getPrescription().init();
        // The delegate is created on the first successful response; later responses reuse it and
        // only call update.
        if (delegate == null) {
            delegate = new InternetHospitalUnsureOrderDelegateTag();
            delegate.onViewCreated(getDecorated(), rootView, this);
        }
        delegate.update(response);
        LinearLayout mLogisticsLayout = rootView.findViewById(R.id.ll_logistics);

        // Case-insensitive, so both "Y" and "y" show the row; any other value hides it.
        if ("Y".equalsIgnoreCase(SafeValueUtils.getString(prescription.is_show_delivery))) {
            mLogisticsLayout.setVisibility(View.VISIBLE);

            mLogisticsLayout.setOnClickListener(view -> {
                // The logistics page gets prescriptionId from the args, not an id from the
                // response.
                IntentUtils.gotoActivity(getActivity(), "prescription/myorder/logistics", new IntentUtils.SimpleSetArgs(prescriptionId));
            });

        } else {
            mLogisticsLayout.setVisibility(View.GONE);
        }


        // The listener is set again on every bind, so it always edits the most recently loaded
        // prescription.
        rootView.findViewById(R.id.ll_again).setOnClickListener(view ->
                PrescriptionUtil.INSTANCE.prescriptionEdit(decorated, prescription)
        );
    }
}
