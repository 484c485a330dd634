/*
 * Provides a MutableLiveData that hands each set value to an observer at most once, using a
 * pending flag shared by every wrapped observer.
 */
package com.kw13.lib.databinding.livedata;

import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        // All wrapped observers share one flag, so only the first to run consumes a value and the
        // others see nothing.
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }

        // 观察者被唤醒时，检查待办旗
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                // compareAndSet clears the flag as the value is passed on, so redelivery of the
                // same value after a lifecycle restart is skipped.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        pending.set(true);//设定待办旗
        super.setValue(t);

    }

    /**
     * Sends a null value to signal an event that carries no data.
     */
    @MainThread
    public void call() {
        setValue(null);
    }
}
