/*
 * Rx subscriber base that hands each emitted value to onSuccess and every error to its
 * NetFailureAction; completion does nothing.
 */
package com.zenlenix.network;

import rx.Subscriber;

/**
 *  简单处理网络请求，不需要进度框
 */

public abstract class SimpleNetAction<T> extends Subscriber<T> {

    public final NetFailureAction onError;

    public SimpleNetAction() {
        onError = new NetFailureAction();
    }

    @Override
    public void onError(Throwable e) {
        onError.call(e);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Called once for each value passed to onNext.
     */
    public abstract void onSuccess(T data);
}
