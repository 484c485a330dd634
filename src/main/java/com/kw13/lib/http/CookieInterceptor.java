/*
 * Keeps one session cookie in a static field shared by all instances. Each outgoing request gets
 * it as a Cookie header when CheckUtils.isAvailable accepts it. Any response with Set-Cookie
 * replaces it with the part before the first ';', so 'sid=abc; Path=/' stores 'sid=abc'.
 */
package com.kw13.lib.http;

import com.zenlenix.utils.lang.CheckUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Cookie拦截器，用于把session储存在内存中
 */
public class CookieInterceptor implements Interceptor {

    public static String sessionCookie = null;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (CheckUtils.isAvailable(sessionCookie)) {
            request = request.newBuilder()
                    .addHeader("Cookie", sessionCookie)
                    .build();
        }
        Response response = chain.proceed(request);
        String cookie = response.header("Set-Cookie");
        if (cookie != null) {
            String[] split = cookie.split(";");
            if (CheckUtils.isAvailable(split)){
                sessionCookie = split[0];
            }
        }
        return response;
    }
}
