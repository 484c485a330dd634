package com.zenlenix.network.utils;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * http请求日志
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {
    public static final String TAG = "HttpLogger";
    public StringBuilder buffer = new StringBuilder();

    @Override
    public void log(String message) {

        // A POST request line starts a fresh buffer; the whole exchange is logged as one entry
        // when the END line arrives.
        if (message.startsWith("--> POST")) {
            buffer.setLength(0);
        }

        // Only lines that look like a complete JSON object or array are unescaped and indented.
        if ((message.startsWith("{") && message.endsWith("}") || (message.startsWith("[") && message.endsWith("]")))) {
            message = JsonUtilForHttp.decodeUnicode(message);
            message = JsonUtilForHttp.formatJson(message);
        }
        buffer.append(message.concat("\n"));
        if (message.startsWith("<-- END HTTP")) {
            Log.d(TAG, buffer.toString());
        }
    }
}
