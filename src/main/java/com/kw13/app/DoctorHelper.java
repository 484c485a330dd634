package com.kw13.app;

import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.AppUtils;
import com.zenlenix.utils.Basic;
import com.kw13.app.model.response.CallToPatient;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.utils.buried.BuriedManager;
import com.kw13.lib.view.dialog.DialogFactory;

import rx.Observable;
import rx.functions.Action0;

public class DoctorHelper {
    public static String stripFileProtocol(String fileUrl) {
        if (fileUrl.startsWith("file://")) {
            Uri uri = Uri.parse(fileUrl);
            return uri.getPath();
        } else {
            return fileUrl;
        }
    }

    public static void callToPatient(final FragmentActivity activity, Observable.Transformer<JsonDataResponse<CallToPatient>, CallToPatient> transformer, String accountId) {

        // Subscribes at once, so each call sends one request. The loading indicator shows only for
        // BusinessActivity hosts and is hidden when the request completes or fails.
        DoctorHttp.api().callToPatient(accountId)
                .compose(transformer)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (activity instanceof BusinessActivity) {
                            ((BusinessActivity) activity).showLoading("正在加载...");
                        }
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        if (activity instanceof BusinessActivity) {
                            ((BusinessActivity) activity).hideLoading();
                        }
                    }
                })
                .subscribe(new SimpleNetAction<CallToPatient>() {
                    @Override
                    public void onSuccess(final CallToPatient patient) {
                        DialogFactory.confirm(activity.getSupportFragmentManager(), "提示", "确定拨打患者电话？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Records event "a2010" only after the doctor confirms, then dials
                                // through Basic.getActivity() rather than through the activity
                                // that was passed in.
                                BuriedManager.onClickEven("a2010");
                                AppUtils.callPhone(Basic.getActivity(), patient.number);
                            }
                        });
                    }
                });
    }
}
