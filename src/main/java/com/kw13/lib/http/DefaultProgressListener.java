/*
 * Turns download progress into a percentage and posts it to a weakly held Handler as a Message
 * carrying the configured what code. Once the Handler has been collected, updates are silently
 * skipped.
 */
package com.kw13.lib.http;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 消息发送到UI线程，更新UI进度
 */
public class DefaultProgressListener implements ProgressListener {
    public WeakReference<Handler> handlerRef;
    public int messageWhat;

    public DefaultProgressListener(Handler handler, int messageWhat) {
        this.messageWhat = messageWhat;
        handlerRef = new WeakReference<>(handler);
    }

    @Override
    public void onProgress(long bytesRead, long contentLength, boolean done) {
        Handler handler = handlerRef.get();
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = messageWhat;
            // The multiply comes before the divide, so 512 of 2048 bytes gives 25. An unknown or
            // zero length (contentLength <= 0) gives 100 once done, else 0.
            msg.arg1 = contentLength > 0 ? (int) (bytesRead * 100 / contentLength) : (done ? 100 : 0);
            handler.sendMessage(msg);
        }
    }
}
