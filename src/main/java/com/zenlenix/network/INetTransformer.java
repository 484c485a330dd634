/*
 * Contract for turning a stream of JsonDataResponse into its data or a mapped value;
 * KwLifecycleObserver implements both methods.
 */
package com.zenlenix.network;

import rx.Observable;
import rx.functions.Func1;

public interface INetTransformer {

    /**
     * 自动处理Retrofit->只需要传
     * 返回类型即可。该方法调用线程必须在主线程
     */
    <T> Observable.Transformer<JsonDataResponse<T>, T> netTransformer();

    /**
     * 自动处理Retrofit->需要指定自己的转换方法。该方法调用线程必须在主线程
     */
    <T, D> Observable.Transformer<JsonDataResponse<T>, D> netTransformer(Func1<T, D> finalMap);
}
