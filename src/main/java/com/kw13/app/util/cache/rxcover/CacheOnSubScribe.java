/*
 * Emits a cached body for a Retrofit call as a successful Response. It looks the body up in
 * CacheUtils and parses it with Gson into the stored response type.
 */
package com.kw13.app.util.cache.rxcover;

import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.util.cache.CacheUtils;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class CacheOnSubScribe<T> implements Observable.OnSubscribe<Response<T>> {
    public final Call<T> apiCall;
    public final Type responseType;

    public CacheOnSubScribe(Call<T> apiCall, Type responseType) {
        this.apiCall = apiCall;
        this.responseType = responseType;
    }

    @Override
    public void call(Subscriber<? super Response<T>> subscriber) {
        // A clone is looked up so the original Call stays unexecuted; a Retrofit Call can run only
        // once.
        String value = CacheUtils.INSTANCE.getValue(apiCall.clone());
        // When no usable cached value exists, the subscriber receives no event at all.
        if (CheckUtils.isAvailable(value)) {
            subscriber.onNext(Response.success(GsonUtils.getGson().<T>fromJson(value, responseType)));
        }
    }
}
