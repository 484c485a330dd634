package com.kw13.app;

import com.kw13.app.model.response.GetDoctorInfo;
import com.kw13.lib.KwApp;
import com.kw13.lib.http.KwHttpFailHandler;
import com.kw13.lib.http.update.SubmitVersionInfo;
import com.kw13.lib.model.PushBean;
import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.network.NetFailureAction;

import rx.Observable;

/**
 * The application of the network tests: what DoctorApp.onCreate sets up for the network
 * (DoctorHttp.init registers KwHttpFailHandler; KwUploadUtils.init), for as long as DoctorApp
 * itself needs screens that are not in the build yet.
 */
public class NetTestApp extends KwApp<GetDoctorInfo> {

    @Override
    public void onCreate() {
        // a debug build: KwApp installs Cockroach (which runs the main looper itself) only in a
        // release build
        setDebug(true);
        super.onCreate();
        NetFailureAction.failureCalls.clear();
        NetFailureAction.addFailureCall(new KwHttpFailHandler());
        KwUploadUtils.init();
    }

    @Override
    public String userType() {
        return "Doctor";
    }

    @Override
    public void onReceivePushMessage(PushBean pushBean) {
    }

    @Override
    public void toPager(boolean byPush, PushBean pushBean) {
    }

    @Override
    public Observable<JsonDataResponse<GetDoctorInfo>> userInfoObservable() {
        return Observable.empty();
    }

    @Override
    public Observable versionUpdateObservable() {
        return Observable.empty();
    }

    @Override
    public void submitCheckVersion(SubmitVersionInfo info) {
    }

    @Override
    public void updateVersionLocal() {
    }

    @Override
    public void getHomeTab() {
    }
}
