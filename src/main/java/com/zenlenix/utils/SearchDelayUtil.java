package com.zenlenix.utils;

import android.os.Handler;
import android.os.Looper;

import com.zenlenix.interfaces.Callback1;

/**
 * Waits until typing pauses: the callback gets the text only when no newer text came within
 * DELAY_MILLIS; each call replaces the one before.
 */
public class SearchDelayUtil {

    public static final long DELAY_MILLIS = 500L;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Runnable pending;

    public static synchronized void delay(String text, Callback1<String> callback) {
        if (pending != null) {
            HANDLER.removeCallbacks(pending);
        }
        pending = new Runnable() {
            @Override
            public void run() {
                synchronized (SearchDelayUtil.class) {
                    if (pending != this) {
                        return;
                    }
                    pending = null;
                }
                if (callback != null) {
                    callback.call(text);
                }
            }
        };
        HANDLER.postDelayed(pending, DELAY_MILLIS);
    }
}
