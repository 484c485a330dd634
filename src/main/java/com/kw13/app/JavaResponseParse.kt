/*
 * Unwraps a JavaDataResponse as an RxJava Func1: a response that is not successful becomes a
 * ResponseCodeException carrying its code and message, and a successful one yields its data.
 */
package com.kw13.app

import com.zenlenix.network.ResponseCodeException
import com.kw13.app.model.response.JavaDataResponse
import rx.functions.Func1

class JavaResponseParse<T> : Func1<JavaDataResponse<T>, T> {
    override fun call(response: JavaDataResponse<T>): T? {
        if (!response.isSuccess)
            throw ResponseCodeException(response.code, response.msg, response.msg)
        return response.data
    }
}
