/*
 * Runs the patient refund-request screen. actionStart puts a refund record into a Bundle under
 * "data" and opens the "patient/patient_refund" route for a result with request code
 * PATIENT_REFUND. onViewCreated reads that record back into refundInfo and shows its price.
 * Tapping confirm sends the record's type and id, plus the entered reason, to
 * applyRefundOfSchedule. On success it broadcasts the id, shows an alert and only then returns
 * RESULT_OK. refundInfo is shared between the two steps, so it must hold a record by the time
 * confirm is tapped.
 */
package com.kw13.app.decorators.patient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.ViewUtils;
import com.hwangjr.rxbus.RxBus;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.model.response.GetRefundApplyInfo;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.widget.LimitedEditLayout;

public class PatientApplyRefundDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId {

    /**
     * Request code for the refund screen; the calling activity's result handler must match this
     * value.
     */
    public static final int PATIENT_REFUND = 1;
    @BindView(R.id.price_show)
    public TextView priceShow;
    public GetRefundApplyInfo.DataBean refundInfo;

    public static void actionStart(Activity activity, GetRefundApplyInfo.DataBean refundInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", refundInfo);
        IntentUtils.gotoActivityForResult(activity, "patient/patient_refund", PATIENT_REFUND, bundle);
    }

    @BindView(R.id.contentInput)
    public LimitedEditLayout contentInput;

    @OnClick(R.id.confirm_btn)
    public void onClick() {
        showLoading();
        // Both callbacks hide the loading indicator first, so it is cleared whether the request
        // fails or succeeds.
        DoctorHttp.api().applyRefundOfSchedule(refundInfo.type, refundInfo.id, contentInput.getText()).compose(netTransformer())
                .subscribe(new SimpleNetAction<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        hideLoading();
                        // The id is turned into a String by concatenation, so subscribers to this
                        // tag receive a String, not a number.
                        RxBus.get().post("hide_chat_limit_time", "" + refundInfo.id);
                        // The result and finish run inside the alert's button callback, so the
                        // caller gets RESULT_OK only after the user acknowledges the message.
                        getDecorated().alert("申请退款成功！", v -> {
                            Intent intent = new Intent();
                            getDecorated().setResult(BusinessActivity.RESULT_OK, intent);
                            getDecorated().finish();
                        });

                    }
                });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDecorators().setTitle("申请退款");
        // The key "data" must match the one actionStart writes.
        refundInfo = getBundleArgs().getParcelable("data");
        if (refundInfo != null) {
            ViewUtils.setText(priceShow, refundInfo.price);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_patient_refund_apply;
    }

}
