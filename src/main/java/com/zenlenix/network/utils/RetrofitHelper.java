/*
 * Builds Retrofit instances with RxJava call adaptation and Gson conversion, and supplies
 * ready-made logging and offline-cache interceptors. Builder gathers a base URL, interceptors,
 * timeouts and a call adapter. build() hands the Builder to a private RetrofitHelper, whose
 * createRetrofit assembles the OkHttpClient and the Retrofit. Every client gets
 * ConnectivityInterceptor and DynamicConnectTimeout ahead of the caller's interceptors. Non-debug
 * builds bypass any system proxy, and the cache interceptor is used only when a caller adds it.
 */
package com.zenlenix.network.utils;

import androidx.annotation.NonNull;

import com.zenlenix.network.ConnectivityInterceptor;
import com.zenlenix.network.DynamicConnectTimeout;
import com.zenlenix.utils.AppUtils;
import com.zenlenix.utils.GsonUtils;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * retrofit2 帮助类
 */

public class RetrofitHelper {

    /**
     * Build a new {@link HttpLoggingInterceptor}.
     */
    @NonNull
    public static HttpLoggingInterceptor getDefaultHttpLoggingInterceptor() {
        // Uses OkHttp's default logger, so each line is logged separately.
        // getNewHttpLoggingInterceptor instead routes lines through HttpLogger, which groups one
        // exchange into a single entry.
        return getHttpLoggingInterceptor(HttpLoggingInterceptor.Level.BODY);

    }

    @NonNull
    public static HttpLoggingInterceptor getNewHttpLoggingInterceptor() {
        return getNewHttpLoggingInterceptor(HttpLoggingInterceptor.Level.BODY);
    }


    @NonNull
    public static HttpLoggingInterceptor getHttpLoggingInterceptor(@NonNull HttpLoggingInterceptor.Level level) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Outside debug builds the requested level is ignored and BASIC is used, which logs only
        // the request and response lines, not headers or bodies.
        loggingInterceptor.setLevel(AppUtils.isDebug() ? level : HttpLoggingInterceptor.Level.BASIC);
        return loggingInterceptor;
    }

    @NonNull
    public static HttpLoggingInterceptor getNewHttpLoggingInterceptor(@NonNull HttpLoggingInterceptor.Level level) {
        HttpLogger logger = new HttpLogger();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(logger);
        loggingInterceptor.setLevel(AppUtils.isDebug() ? level : HttpLoggingInterceptor.Level.BASIC);
        return loggingInterceptor;
    }

    @NonNull
    public static RewriteCacheControlInterceptor getRewriteCacheControlInterceptor() {
        return new RewriteCacheControlInterceptor();
    }

    public static final class Builder {
        public final String baseUrl;
        /**
         * Application interceptors, added after the two built-in ones in the order given.
         */
        public final List<Interceptor> interceptors = new ArrayList<>();
        /**
         * Network interceptors, added in the order given; none are built in.
         */
        public final List<Interceptor> networkInterceptors = new ArrayList<>();
        public int connectTimeout = 10; //in seconds.
        public int readTimeout = 15; //in seconds.
        public int writeTimeout = 15; //in seconds.
        public CallAdapter.Factory callAdapterFactory = RxJavaCallAdapterFactory.create();

        public Builder(String baseUrl) {
            this.baseUrl = baseUrl;
        }


        /**
         * Replaces rather than adds: only one call adapter factory is ever used, and the RxJava
         * default is lost once this is called.
         */
        public Builder addCallAdapterFactory(CallAdapter.Factory Factory) {
            this.callAdapterFactory = Factory;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addNetworkInterceptor(Interceptor interceptor) {
            networkInterceptors.add(interceptor);
            return this;
        }

        /**
         * Seconds; in OkHttp a value of 0 means no timeout.
         */
        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setWriteTimeout(int writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        /**
         * Each build creates a new OkHttpClient, so repeated builds do not share connections; all
         * builds share one five-thread callback pool.
         */
        public Retrofit build() {
            return new RetrofitHelper(this).createRetrofit();
        }
    }

    public final Builder builder;

    private static final Executor CALLBACK_EXECUTOR = Executors.newScheduledThreadPool(5);

    private RetrofitHelper(Builder builder) {
        this.builder = builder;
    }

    @NonNull
    private Retrofit createRetrofit() {
        //OkHttp >>>>>>>>>>>>>>>
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(builder.readTimeout, TimeUnit.SECONDS)
                .writeTimeout(builder.writeTimeout, TimeUnit.SECONDS)
                .connectTimeout(builder.connectTimeout, TimeUnit.SECONDS);

        // Returning NO_PROXY for every URI makes non-debug builds connect directly even when the
        // device has a proxy set; the empty connectFailed ignores failures.
        if (!AppUtils.isDebug()) {//非调试模式，不使用代理
            httpClient.proxySelector(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {

                }
            });
        }

        //增加网络连接拦截器
        httpClient.addInterceptor(new ConnectivityInterceptor());
        // These two run before any caller interceptor, because OkHttp calls application
        // interceptors in the order they are added.
        httpClient.addInterceptor(new DynamicConnectTimeout());

        for (Interceptor interceptor : builder.interceptors) {
            httpClient.addInterceptor(interceptor);
        }
        for (Interceptor interceptor : builder.networkInterceptors) {
            httpClient.addNetworkInterceptor(interceptor);
        }

        return new Retrofit.Builder()
                //Base URL >>>>>>>>
                .baseUrl(builder.baseUrl)
                .callbackExecutor(CALLBACK_EXECUTOR)
                //Gson >>>>>>>>>>>
                .addConverterFactory(GsonConverterFactory.create(GsonUtils.create()))
                //RxJava >>>>>>>>>>>>
                .addCallAdapterFactory(builder.callAdapterFactory)
                .client(httpClient.build())
                .build();
    }

    /**
     * Forces a cached response when the network check fails, and rewrites Cache-Control on every
     * response according to a second check.
     */
    static public class RewriteCacheControlInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            if (!NetWorkUtils.getInstance().isNetworkAvailable()) {
                // FORCE_CACHE makes OkHttp answer from the cache only; with nothing cached it
                // returns a 504 instead of using the network.
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            // Availability is checked again after the call, so a connection change during the call
            // selects the other header branch.
            Response originalResponse = chain.proceed(request);
            if (NetWorkUtils.getInstance().isNetworkAvailable()) {
                String cacheControl = request.cacheControl().toString();
                return originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    }

}
