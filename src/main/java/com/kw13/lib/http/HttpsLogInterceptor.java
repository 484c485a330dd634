/*
 * Logs each response body through DLog after the request runs, then returns the response
 * unchanged. The body is decoded with the Content-Type charset, or UTF-8 when there is none. log()
 * then splits it into lines and chunks of at most 4000 characters.
 */
package com.kw13.lib.http;

import android.util.Log;

import com.zenlenix.app.DLog;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Log拦截器
 */
public class HttpsLogInterceptor implements Interceptor {

    public static final int MAX_CHUNK_LENGTH = 4000;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(Charset.forName("UTF-8"));
            }
            // Reading from a clone leaves the buffered bytes in place, so whoever receives the
            // response can still consume the body after logging.
            String msg = buffer.clone().readString(charset);
            log(msg, null);
        }

        return response;
    }

    public void log(String message, Throwable error) {
        if (error != null) {
            message += "\n" + Log.getStackTraceString(error);
        }
        int i = 0;
        int length = message.length();
        // Each pass logs one line in chunks of at most MAX_CHUNK_LENGTH, then i++ steps over the
        // '\n'. A 9000-character line logs as 4000, 4000 and 1000 characters. Because of the
        // do-while, an empty line still logs one empty chunk.
        while (i < length) {
            int newline = message.indexOf('\n', i);
            newline = newline != -1 ? newline : length;
            do {
                int end = Math.min(newline, i + MAX_CHUNK_LENGTH);
                DLog.d("HttpsLogInterceptor", message.substring(i, end));
                i = end;
            } while (i < newline);
            i++;
        }
    }

}
