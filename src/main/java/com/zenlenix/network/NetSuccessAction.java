/*
 * Rx success handler that forwards each emitted value to the subclass's onSuccess.
 */
package com.zenlenix.network;

import rx.functions.Action1;

/**
 * 网络请求成功回调
 *
 * @param <Data>
 */

public abstract class NetSuccessAction<Data> implements Action1<Data> {

    @Override
    public void call(Data data) {
        onSuccess(data);
    }
    public abstract void onSuccess(Data data);
}
