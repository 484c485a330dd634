/*
 * Receives network broadcasts and forwards each one after the first to a single listener, without
 * passing any payload on.
 */
package com.zenlenix.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络改变广播
 */
public class NetWorkStateBroadcast extends BroadcastReceiver {

    public onNetWorkChangeListener listener;
    // 忽略收到的第一次广播
    public boolean skipFirst = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (skipFirst) {
            skipFirst = false;
            return;
        }
        // With no listener set, the broadcast is dropped. skipFirst has still been cleared by the
        // first one.
        if (listener != null) {
            listener.onNetWorkStateChange();
        }
    }

    public void setOnNetWorkChangeListener(onNetWorkChangeListener listener) {
        this.listener = listener;
    }

    public interface onNetWorkChangeListener {
        void onNetWorkStateChange();
    }

}
