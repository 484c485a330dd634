/*
 * Base screen for sending an inquiry form to a patient. The send button opens patient selection,
 * showDialog asks for confirmation, and sendInquiryTo posts the patient id with inquiryId and
 * inquiryKey. On success it closes the current activity with a result code. The decorator is
 * registered on RxBus from onViewCreated until onDestroy. The three setters should be called
 * before sending, since the dialog and the request read those fields.
 */
package com.kw13.app.decorators.inquiry;

import android.os.Bundle;
import com.kw13.app.DoctorConstants;
import com.kw13.app.model.response.GetSendMessage;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.OnClick;

import com.zenlenix.app.AppManager;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.decorators.patient.PatientSelectDecorator;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.view.dialog.SendInquiryDialogF;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.base.BusinessActivity;

/**
 * 问诊基类
 */
public class InquiryBaseDecorator extends BaseDecorator {
    public String inquiryName;
    public int inquiryId;
    public String inquiryKey;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated, so the destroyed decorator gets no further
        // bus events.
        RxBus.get().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RxBus.get().register(this);
    }


    @OnClick(R.id.button_send)
    public void send() {
        PatientSelectDecorator.start(getActivity(), true);
    }

    public void setInquiryName(String inquiryName) {
        this.inquiryName = inquiryName;
    }

    public void setInquiryId(int inquiryId) {
        this.inquiryId = inquiryId;
    }

    public void setInquiryKey(String inquiryKey) {
        this.inquiryKey = inquiryKey;
    }

    public void showDialog(final PatientBean patient) {
        // If there is no current activity, nothing is shown.
        AppCompatActivity activity = (AppCompatActivity) AppManager.getAppManager().currentActivity();
        if (activity == null) return;
        // Sending happens only when OK is pressed; the dialog shows the patient's name and
        // inquiryName.
        new SendInquiryDialogF()
                .setTitle("发送给：" + patient.getName())
                .setContent(inquiryName)
                .setOKClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendInquiryTo(patient.getId());
                    }
                })
                .show(activity.getSupportFragmentManager());
    }

    /**
     * The current activity must be a BusinessActivity, or the cast fails. On success the result
     * code SEND_INQUIRY_SUCCESS is set and that activity is finished.
     */
    private void sendInquiryTo(String patient) {
        final BusinessActivity activity = (BusinessActivity) AppManager.getAppManager().currentActivity();

        // Loading is shown on the activity. onError hides it there and shows the error message;
        // onSuccess hides it through the decorator.
        activity.showLoading();
        DoctorHttp.api().inquirySend(patient, inquiryId, inquiryKey)
                .compose(activity.<GetSendMessage>netTransformer())
                .subscribe(new SimpleNetAction<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        activity.hideLoading();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object body) {
                        InquiryBaseDecorator.this.hideLoading();
                        ToastUtils.show("发送成功");
                        activity.setResult(DoctorConstants.ResultCode.SEND_INQUIRY_SUCCESS);
                        activity.finish();
                    }
                });
    }
}
