package com.kw13.app.util.cache.rxcover;

import com.kw13.app.util.cache.CacheUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

/**
 * The call adapter of cacheApi() (CacheRxJavaCallAdapterFactory): the Observable first emits the
 * body cached for the same request (CacheOnSubScribe), then the server's answer, whose body is
 * cached again (CacheUtils). With isBody the items are bodies, else the Responses; a failed HTTP
 * answer ends it with HttpException.
 */
public class CacheCallAdapter<R> implements CallAdapter<R, Object> {
    private final Type responseType;
    private final Scheduler scheduler;
    private final boolean async;
    private final boolean isBody;

    public CacheCallAdapter(Type responseType, Scheduler scheduler, boolean async, boolean isBody) {
        this.responseType = responseType;
        this.scheduler = scheduler;
        this.async = async;
        this.isBody = isBody;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object adapt(final Call<R> call) {
        final CacheOnSubScribe<R> cacheOnSubScribe = new CacheOnSubScribe<>(call, responseType);
        Observable<Object> cached = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    cacheOnSubScribe.call((Subscriber) subscriber);
                } catch (RuntimeException e) {
                    // an unreadable cache entry counts as none
                    e.printStackTrace();
                }
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            }
        });

        if (isBody) {
            // the cache hands a Response; the caller of a body type gets its body
            cached = cached.map(new Func1<Object, Object>() {
                @Override
                public Object call(Object response) {
                    return ((Response) response).body();
                }
            });
        }

        Observable<Response<R>> network = Observable.create(new Observable.OnSubscribe<Response<R>>() {
            @Override
            public void call(final Subscriber<? super Response<R>> subscriber) {
                final Call<R> networkCall = call.clone();
                subscriber.add(Subscriptions.create(networkCall::cancel));
                if (async) {
                    networkCall.enqueue(new Callback<R>() {
                        @Override
                        public void onResponse(Call<R> c, Response<R> response) {
                            deliver(subscriber, response);
                        }

                        @Override
                        public void onFailure(Call<R> c, Throwable t) {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(t);
                            }
                        }
                    });
                } else {
                    try {
                        deliver(subscriber, networkCall.execute());
                    } catch (IOException | RuntimeException e) {
                        Exceptions.throwIfFatal(e);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(e);
                        }
                    }
                }
            }
        }).doOnNext(new Action1<Response<R>>() {
            @Override
            public void call(Response<R> response) {
                if (response.isSuccessful()) {
                    CacheUtils.INSTANCE.add(response);
                }
            }
        });

        Observable<Object> answer;
        if (isBody) {
            answer = network.map(new Func1<Response<R>, Object>() {
                @Override
                public Object call(Response<R> response) {
                    if (!response.isSuccessful()) {
                        throw new HttpException(response);
                    }
                    return response.body();
                }
            });
        } else {
            answer = (Observable) network;
        }

        Observable<Object> observable = Observable.concat(cached, answer);
        if (scheduler != null) {
            observable = observable.subscribeOn(scheduler);
        }
        return observable;
    }

    private static <R> void deliver(Subscriber<? super Response<R>> subscriber, Response<R> response) {
        if (subscriber.isUnsubscribed()) {
            return;
        }
        subscriber.onNext(response);
        subscriber.onCompleted();
    }
}
