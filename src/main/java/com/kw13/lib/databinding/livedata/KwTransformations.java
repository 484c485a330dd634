/*
 * Holds LiveData transformation helpers: map and switchMap pass straight to Transformations, while
 * singleMap delivers only the first source value through func and then detaches from the source.
 */
package com.kw13.lib.databinding.livedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;

public class KwTransformations {

    private KwTransformations() {

    }

    @MainThread
    public static <X, Y> LiveData<Y> map(
            @NonNull LiveData<X> source,
            @NonNull final Function<X, Y> func) {
        return Transformations.map(source, func);
    }

    @MainThread
    public static <X, Y> LiveData<Y> switchMap(
            @NonNull LiveData<X> source,
            @NonNull final Function<X, LiveData<Y>> func) {
        return Transformations.switchMap(source, func);
    }

    /**
     * The result emits at most once: the first source value removes the source, then sets func's
     * output, and later source values are ignored. MediatorLiveData listens only while observed,
     * so nothing is emitted without an active observer.
     */
    @MainThread
    public static <X, Y> LiveData<Y> singleMap(
            @NonNull LiveData<X> source,
            @NonNull final Function<X, Y> func) {
        MediatorLiveData<Y> result = new MediatorLiveData<>();//创建MediatorLiveData对象
        result.addSource(source, value -> removeSourceAndSetValue(result, source, func, value)); //为那个被观察的LiveData添加观察者
        return result;
    }

    private static void removeSourceAndSetValue(MediatorLiveData result, LiveData source, Function func, Object value) {
        // Removing the source before applying func leaves it detached even if func throws.
        result.removeSource(source);
        Object newValue = func.apply(value);
        result.setValue(newValue);
    }


}
