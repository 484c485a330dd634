/*
 * OkHttp interceptor that stops a request before it is sent when NetWorkUtils reports no network.
 */
package com.zenlenix.network;

import com.zenlenix.exception.NoConnectivityException;
import com.zenlenix.network.utils.NetWorkUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 检查网络
 */

public class ConnectivityInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!NetWorkUtils.getInstance().isNetworkAvailable()) {
            // Aborts the call with NoConnectivityException without opening a connection; otherwise
            // the request is passed on unchanged.
            throw new NoConnectivityException();
        }
        Request request = chain.request();
        return chain.proceed(request);
    }
}
