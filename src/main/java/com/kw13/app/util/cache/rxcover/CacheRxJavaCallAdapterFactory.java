/*
 * A Retrofit call-adapter factory that claims only interface methods returning a parameterized
 * Observable. It passes them to CacheCallAdapter with the body type, the optional scheduler, the
 * async flag, and whether the method wanted the bare body rather than a Response.
 */
package com.kw13.app.util.cache.rxcover;

import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Scheduler;

public final class CacheRxJavaCallAdapterFactory extends CallAdapter.Factory {


    /**
     * No scheduler and not async.
     */
    public static CacheRxJavaCallAdapterFactory create() {
        return new CacheRxJavaCallAdapterFactory(null, false);
    }


    public static CacheRxJavaCallAdapterFactory createAsync() {
        return new CacheRxJavaCallAdapterFactory(null, true);
    }


    /**
     * Fails fast, unlike the constructor, which accepts a null scheduler.
     */
    public static CacheRxJavaCallAdapterFactory createWithScheduler(Scheduler scheduler) {
        if (scheduler == null) throw new NullPointerException("scheduler == null");
        return new CacheRxJavaCallAdapterFactory(scheduler, false);
    }

    @Nullable
    public final Scheduler scheduler;
    public final boolean async;

    public CacheRxJavaCallAdapterFactory(@Nullable Scheduler scheduler, boolean async) {
        this.scheduler = scheduler;
        this.async = async;
    }

    @Override
    
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        final Class<?> rawType = CallAdapter.Factory.getRawType(returnType);
        // Returning null lets Retrofit try the next registered factory for other return types.
        if (rawType != Observable.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            final String name = "Observable";
            throw new IllegalStateException(name
                    + " return type must be parameterized as "
                    + name + "<Foo> or " + name + "<? extends Foo>");
        }
        // The upper bound is taken, so Observable<? extends Foo> yields Foo.
        Type responseType = CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType) returnType);
        Class<?> rawObservableType = CallAdapter.Factory.getRawType(responseType);
        // Observable<Response<User>> is unwrapped to User and ends with the flag false.
        // Observable<User> keeps User and gets the flag true below.
        if (rawObservableType == Response.class) {
            if (!(responseType instanceof ParameterizedType)) {
                throw new IllegalStateException("Response must be parameterized" + " as Response<Foo> or Response<? extends Foo>");
            }
            responseType = CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType) responseType);
        } else {
            return new CacheCallAdapter<>(responseType, scheduler, async, true);
        }

        return new CacheCallAdapter<>(responseType, scheduler, async, false);
    }
}
