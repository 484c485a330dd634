/*
 * Returns a transformer that applies this observer's bindUntilEvent() before JavaTransformer's
 * parsing and scheduler switching.
 */
package com.kw13.app.extensions

import com.zenlenix.network.KwLifecycleObserver
import com.kw13.app.model.response.JavaDataResponse
import rx.Observable

fun <T> KwLifecycleObserver.netJavaTransformer(): Observable.Transformer<JavaDataResponse<T>, T> {
    return Observable.Transformer<JavaDataResponse<T>, T> {
        it.compose(bindUntilEvent()).compose(JavaTransformer<T>())
    }
}
