/*
 * Sends the mark-message request through the lifecycle's network transformer and calls the
 * listener's onStart on subscribe and onComplete on termination. It then forwards either the
 * response data or the exception message to the callback.
 */
package com.kw13.app.viewmodel

import com.zenlenix.network.KwLifecycleObserver
import com.zenlenix.network.SimpleNetAction
import com.kw13.app.DoctorHttp

class MessageModel {
    fun markMessage(lifecycle: KwLifecycleObserver, listener: NetworkLifecycle,
                    callback: OperationCallback<Any>) {
        DoctorHttp.api().markMessage()
                .compose(lifecycle.netTransformer())
                .doOnSubscribe { listener.onStart() }
                .doOnTerminate { listener.onComplete() }
                .subscribe(object : SimpleNetAction<Any>() {

                    override fun onError(e: Throwable) {
                        // Runs SimpleNetAction's own error handling before the callback receives
                        // the message.
                        super.onError(e)
                        callback.onError(e.message)
                    }

                    override fun onSuccess(data: Any?) {
                        callback.onSuccess(data)
                    }

                })
    }
}
