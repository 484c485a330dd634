/*
 * Wraps two doctor-API requests in RxJava subscriptions and passes their results to an
 * OperationCallback. Each request goes through the lifecycle observer's netJavaTransformer before
 * it is subscribed. The returned Subscription lets the caller cancel the request. Only the detail
 * request reports start and finish to a NetworkLifecycle listener. The list request unwraps its
 * response to the list field first. In both requests, failures reach the callback as the
 * throwable's message, which may be null.
 */
package com.kw13.app.model

import com.zenlenix.network.KwLifecycleObserver
import com.zenlenix.network.SimpleNetAction
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.netJavaTransformer
import com.kw13.app.model.response.Treatment
import com.kw13.app.model.response.TreatmentDetail
import com.kw13.app.viewmodel.NetworkLifecycle
import com.kw13.app.viewmodel.OperationCallback
import rx.Subscription

class TreatmentModel {
    fun getTreatmentDetail(id: Int, lifecycle: KwLifecycleObserver, listener: NetworkLifecycle, callback: OperationCallback<TreatmentDetail>): Subscription {
        // The listener's onStart fires when subscribed, and onComplete fires after either success
        // or error, because doOnTerminate covers both onCompleted and onError.
        return DoctorHttp.jApi().getTreatmentDetail(id)
                .compose(lifecycle.netJavaTransformer())
                .doOnSubscribe { listener.onStart() }
                .doOnTerminate { listener.onComplete() }
                .subscribe(object : SimpleNetAction<TreatmentDetail?>() {
                    public override fun onError(e: Throwable) {
                        // The base class handles the error first, and then only the message text
                        // is forwarded.
                        super.onError(e)
                        callback.onError(e.message)
                    }

                    public override fun onSuccess(data: TreatmentDetail?) {
                        callback.onSuccess(data)
                    }

                })
    }

    fun getTreatmentList(doctorId: Int, page: Int, pageSize: Int, lifecycle: KwLifecycleObserver, callback: OperationCallback<List<Treatment>>): Subscription {
        // This request has no NetworkLifecycle hooks. The map runs after the transformer, so
        // callers receive the bare list rather than its wrapper.
        return DoctorHttp.jApi()
                .getTreatmentList(doctorId, page, pageSize)
                .compose(lifecycle.netJavaTransformer())
                .map { listWrapper -> listWrapper.list }
                .subscribe(object : SimpleNetAction<List<Treatment>>() {
                    public override fun onError(e: Throwable) {
                        super.onError(e)
                        callback.onError(e.message)
                    }

                    public override fun onSuccess(data: List<Treatment>?) {
                        callback.onSuccess(data)
                    }

                })
    }
}
