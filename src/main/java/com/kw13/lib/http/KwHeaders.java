package com.kw13.lib.http;

import com.kw13.lib.KwApp;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.model.AppInfo;
import com.zenlenix.utils.lang.CheckUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The headers every call to the app's servers carries: the session token saved at login
 * (Authorization: Bearer …, as the web pages get it from KwWebHelper) and the app and device
 * info (AppInfo.toHttpHeaderJson).
 */
public class KwHeaders implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String token = AccountManager.getInstance().getAccountInfo().getToken();
        if (CheckUtils.isAvailable(token)) {
            builder.header("Authorization", "Bearer " + token);
        }
        builder.header("App-Info", AppInfo.get().update(KwApp.getInstance()).toHttpHeaderJson());
        return chain.proceed(builder.build());
    }
}
