/*
 * Ties RxJava 1 streams to an Android Lifecycle. The constructor registers the instance with its
 * owner's Lifecycle, and onStateChanged republishes each event on the events subject.
 * bindUntilEvent transformers end a stream when a chosen event appears there, ON_DESTROY by
 * default. netTransformer and normalTransformer combine that binding with RxUtils scheduling and,
 * where given, a mapping function.
 */
package com.zenlenix.network;

import androidx.annotation.NonNull;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.zenlenix.network.utils.RxUtils;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Network Lifecycle Observer
 *
 */
public class KwLifecycleObserver implements GenericLifecycleObserver, INetTransformer {

    /**
     * A hot subject: a stream sees only events published after it subscribes, so an event that
     * already happened does not end a stream bound later.
     */
    public final PublishSubject<Lifecycle.Event> events = PublishSubject.create(); // 生命周期事件
    /**
     * Set to null after ON_DESTROY, once the observer has been removed.
     */
    public Lifecycle lifecycle; // 生命周期

    /**
     * Registration happens here, so each new instance adds another observer to the owner.
     */
    public KwLifecycleObserver(LifecycleOwner lifecycleOwner) {
        this.lifecycle = lifecycleOwner.getLifecycle();
        this.lifecycle.addObserver(this);
    }

    /**
     * 绑定生命周期，在Destroy 删除订阅
     * rx生命周期管理
     * 管理生命周期
     */
    public <T> Observable.Transformer<T, T> bindUntilEvent() {
        return bindUntilEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * 自动处理Retrofit->只需要传
     * 返回类型即可。该方法调用线程必须在主线程
     */
    @Override
    public <T> Observable.Transformer<JsonDataResponse<T>, T> netTransformer() {
        return new Observable.Transformer<JsonDataResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<JsonDataResponse<T>> oneObservable) {
                // The lifecycle binding is applied first; RxUtils.normalParseSchedulers then turns
                // JsonDataResponse<T> into T.
                return oneObservable
                        .compose(bindUntilEvent())
                        .compose(RxUtils.normalParseSchedulers());
            }
        };
    }

    /**
     * 普通自动转换，需要指定返回类型即可。该方法调用线程必须在主线程
     */
    public <T, D> Observable.Transformer<T, D> normalTransformer(final Func1<T, D> funcTransformer) {
        return new Observable.Transformer<T, D>() {
            @Override
            public Observable<D> call(Observable<T> oneObservable) {
                // The map step runs after the binding and the RxUtils scheduler step.
                return oneObservable
                        .compose(bindUntilEvent())
                        .compose(RxUtils.normalSchedulers())
                        .map(funcTransformer);
            }
        };
    }

    /**
     * 需要指定返回类型即可。该方法调用线程必须在主线程
     */
    public <T> Observable.Transformer<T, T> normalTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> oneObservable) {
                return oneObservable
                        .compose(bindUntilEvent())
                        .compose(RxUtils.normalSchedulers());
            }
        };
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Publishing comes before cleanup so that streams bound to ON_DESTROY still receive it.
        events.onNext(event);
        // 移除
        if (event == Lifecycle.Event.ON_DESTROY) {
            // 移除生命周期观察者
            lifecycle.removeObserver(KwLifecycleObserver.this);
            // After removal no further events arrive, and lifecycle is null from here on.
            lifecycle = null;
        }
    }

    /**
     * 绑定生命周期，收到指定事件时结束订阅
     */
    public <T> Observable.Transformer<T, T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        // For example, bindUntilEvent(ON_STOP) ends the stream on the first ON_STOP published
        // after subscription.
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                // takeFirst emits on the first matching event. takeUntil then unsubscribes the source
                // and completes downstream.
                return tObservable.takeUntil(events.takeFirst(new Func1<Lifecycle.Event, Boolean>() {
                    @Override
                    public Boolean call(Lifecycle.Event lifecycleEvent) {
                        return lifecycleEvent == event;
                    }
                }));
            }
        };
    }

    /**
     * 自动处理Retrofit->需要指定自己的转换方法。该方法调用线程必须在主线程
     */
    @Override
    public <T, D> Observable.Transformer<JsonDataResponse<T>, D> netTransformer(final Func1<T, D> finalMap) {
        return new Observable.Transformer<JsonDataResponse<T>, D>() {
            @Override
            public Observable<D> call(Observable<JsonDataResponse<T>> oneObservable) {
                // finalMap is passed into RxUtils.normalParseSchedulers, which produces D from the
                // response.
                return oneObservable
                        .compose(bindUntilEvent())
                        .compose(RxUtils.normalParseSchedulers(finalMap));
            }
        };
    }
}
