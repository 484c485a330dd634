/*
 * Builds the app's Retrofit clients and the service proxies made from them, and keeps them all in
 * static fields. init registers two network-failure callbacks and then builds three clients: two
 * on the api_url resource and one on api_url_java. Each client gets the same header and URL
 * interceptors plus cache-control rewriting. The accessors only return the fields, so init must
 * run before any of them, or they return null.
 */
package com.kw13.app;

import com.zenlenix.app.BaseApp;
import com.zenlenix.network.NetFailureAction;
import com.zenlenix.network.RequestObservableList;
import com.zenlenix.network.utils.RetrofitHelper;
import com.kw13.app.global.KwUrlBuridedInterceptor;
import com.kw13.app.util.cache.rxcover.CacheRxJavaCallAdapterFactory;
import com.kw13.lib.http.KwHeaders;
import com.kw13.lib.http.KwHttpFailHandler;
import com.kw13.proxylib.BuglyProxyImpl;

import retrofit2.Retrofit;

import rx.functions.Func1;

public class DoctorHttp {
    public static Retrofit retrofit;
    public static Retrofit javaRetrofit;
    public static Retrofit cacheRetrofit;

    public static DoctorApi doctorApi;
    public static DoctorJavaApi doctorJavaApi;
    public static DoctorApi cachedDoctorApi;

    /**
     * Plain client on api_url, built without the logging interceptor or the cache call adapter.
     */
    public static DoctorApi api() {
        return doctorApi;
    }

    /**
     * Same DoctorApi interface as api(), but built on cacheRetrofit, whose
     * CacheRxJavaCallAdapterFactory decides how its Observables are produced.
     */
    public static DoctorApi cacheApi() {
        return cachedDoctorApi;
    }

    public static DoctorJavaApi jApi() {
        return doctorJavaApi;
    }

    public static String getBaseUrl(){
        return com.zenlenix.app.BaseApp.getInstance().getString(R.string.api_url);
    }

    public static void init() {
        NetFailureAction.addFailureCall(new KwHttpFailHandler());
        // The second failure callback passes the throwable, tagged with the calling thread, to the
        // crash-reporting proxy and returns the empty string.
        NetFailureAction.addFailureCall(new Func1<Throwable, String>() {
            @Override
            public String call(Throwable throwable) {
                BuglyProxyImpl.postCatchedException(Thread.currentThread(), throwable);
                return "";
            }
        });

        // Application interceptors run in the order added, before the network interceptors.
        // Calling init again adds both failure callbacks again and replaces every client and proxy
        // field.
        retrofit = new RetrofitHelper.Builder(BaseApp.getInstance().getString(R.string.api_url))
                .addInterceptor(new KwHeaders())
                .addInterceptor(new KwUrlBuridedInterceptor())
                .addNetworkInterceptor(RetrofitHelper.getRewriteCacheControlInterceptor())
                .addNetworkInterceptor(RequestObservableList.get())
                .build();
        cacheRetrofit = new RetrofitHelper.Builder(BaseApp.getInstance().getString(R.string.api_url))
                .addInterceptor(new KwHeaders())
                .addInterceptor(new KwUrlBuridedInterceptor())
                .addInterceptor(RetrofitHelper.getNewHttpLoggingInterceptor())
                .addNetworkInterceptor(RetrofitHelper.getRewriteCacheControlInterceptor())
                .addNetworkInterceptor(RequestObservableList.get())
                .addCallAdapterFactory(CacheRxJavaCallAdapterFactory.create())
                .build();
        doctorApi = retrofit.create(DoctorApi.class);
        cachedDoctorApi = cacheRetrofit.create(DoctorApi.class);

        // Uses its own base URL resource, api_url_java, so DoctorJavaApi paths resolve against a
        // different root than DoctorApi paths.
        javaRetrofit = new RetrofitHelper.Builder(BaseApp.getInstance().getString(R.string.api_url_java))
                .addInterceptor(new KwHeaders())
                .addInterceptor(new KwUrlBuridedInterceptor())
                .addInterceptor(RetrofitHelper.getNewHttpLoggingInterceptor())
                .addNetworkInterceptor(RetrofitHelper.getRewriteCacheControlInterceptor())
                .addNetworkInterceptor(RequestObservableList.get())
                .build();
        doctorJavaApi = javaRetrofit.create(DoctorJavaApi.class);
    }


}
