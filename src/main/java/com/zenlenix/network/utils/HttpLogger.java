/*
 * Collects HttpLoggingInterceptor lines for one exchange into a per-thread buffer and
 * pretty-prints JSON bodies. It writes the whole exchange as a single Log.d entry.
 */
package com.zenlenix.network.utils;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * http请求日志
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {
    public static final String TAG = "HttpLogger";
    /**
     * Per-thread, so lines from calls running on other threads never interleave in one buffer.
     */
    private static final ThreadLocal<StringBuilder> threadBuffer = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    @Override
    public void log(String message) {
        StringBuilder buffer = threadBuffer.get();

        // A request line starts a fresh buffer; the whole exchange is logged as one entry
        // when the END line arrives.
        if (message.startsWith("--> ") && !message.startsWith("--> END")) {
            buffer.setLength(0);
        }

        // A line counts as JSON only when it starts and ends with matching braces or brackets.
        // Escapes are decoded first, so formatJson works on the real characters.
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
