/*
 * OkHttp interceptor that applies per-method timeouts. For calls made through Retrofit, it reads
 * the ConnectionTime annotation on the invoked service method. When the value is positive, that
 * value becomes the connect, read and write timeout for that call only.
 */
package com.zenlenix.network;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Invocation;

/**
 * 根据使用{@link ConnectionTime}
 * 的注解
 * 改变接口请求时间
 *
 */
public class DynamicConnectTimeout implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Retrofit tags each request with its Invocation. Requests built elsewhere have no tag and
        // keep the client's default timeouts.
        Invocation invocation = request.tag(Invocation.class);
        // 提取修饰注解参数信息
        ConnectionTime connectionTime = invocation == null ? null : invocation.method().getAnnotation(ConnectionTime.class);
        if (connectionTime != null) {
            // 获取连接时间
            int time = connectionTime.connectionTime();
            // Zero or negative values fall through to the defaults; connectionTime = 60 gives 60
            // seconds for connect, read and write.
            if (time > 0) {
                return chain
                        .withConnectTimeout(time, TimeUnit.SECONDS)
                        .withReadTimeout(time, TimeUnit.SECONDS)
                        .withWriteTimeout(time, TimeUnit.SECONDS)
                        .proceed(request);
            }
        }

        return chain.proceed(request);
    }

}
