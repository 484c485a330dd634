/*
 * Delays and merges updates to a LiveData: each setValue or postValue stores the value and
 * restarts a timer, and observers are told only when delayMs passes with no newer call.
 * setValueNow cancels any pending timer and delivers at once. For example, with the default 500
 * ms, setValue(a) at 0 ms and setValue(b) at 300 ms deliver only b, at about 800 ms.
 */
package com.kw13.lib.databinding.livedata;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

public class ThrottleLiveData<T> extends MutableLiveData<T> {
    /**
     * One main-looper handler is shared by all instances, and messageToken together with each
     * instance's dispatchTask tells their pending dispatches apart.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            if (!(message.obj instanceof Runnable)) {
                return;
            }
            ((Runnable) message.obj).run();
        }
    };
    private Runnable dispatchTask = new DispatchTask();
    private long delayMs;
    private final int messageToken;
    T value;

    public ThrottleLiveData() {
        // (int)(random*1000) ranges from 0 to 999, so the token lies from 1 to 1000.
        this.messageToken = ((int) (Math.random() * 1000.0d)) + 1;
        this.delayMs = 500L;
    }

    public ThrottleLiveData(long delayMs) {
        this.messageToken = ((int) (Math.random() * 1000.0d)) + 1;
        this.delayMs = delayMs;
    }

    private void dispatch(T t, long delay) {
        this.value = t;
        // Cancels this instance's queued dispatch so that only the newest value is delivered.
        handler.removeMessages(this.messageToken, this.dispatchTask);
        if (delay <= 0) {
            this.dispatchTask.run();
            return;
        }
        Message obtain = Message.obtain(handler, this.messageToken, this.dispatchTask);
        handler.sendMessageDelayed(obtain, this.delayMs);
    }

    public boolean isPending() {
        return handler.hasMessages(this.messageToken, this.dispatchTask);
    }

    @Override // androidx.lifecycle.MutableLiveData, androidx.lifecycle.LiveData
    public void postValue(T t) {
        setValue(t);
    }

    public void setValueNow(T t) {
        dispatch(t, 0L);
    }

    @Override // androidx.lifecycle.MutableLiveData, androidx.lifecycle.LiveData
    public void setValue(T t) {
        dispatch(t, this.delayMs);
    }

    class DispatchTask implements Runnable {
        DispatchTask() {
        }

        @Override // java.lang.Runnable
        public void run() {
            // LiveData.setValue must run on the main thread, so an immediate dispatch from another
            // thread is posted there; calling super bypasses the throttled override. The posted
            // runnable reads value when it runs, so a newer value stored in the meantime is the
            // one sent.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ThrottleLiveData.super.setValue(ThrottleLiveData.this.value);
            } else {
                ThrottleLiveData.handler.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        ThrottleLiveData.super.setValue(ThrottleLiveData.this.value);
                    }
                });
            }
        }
    }

    @Override // androidx.lifecycle.LiveData
    @Nullable
    public T getValue() {
        // Returns the latest stored value even while its delivery to observers is still pending.
        return this.value;
    }
}
