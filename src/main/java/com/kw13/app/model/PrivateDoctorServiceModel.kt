/*
 * Wraps the private-doctor requests of DoctorHttp.jApi() as callback-style calls. Each method
 * composes its request with the lifecycle's netJavaTransformer, reports start and end to the
 * NetworkLifecycle listener, and forwards the result or error message to the OperationCallback.
 * The class holds no state, and no method returns its subscription, so calls are independent and
 * cannot be cancelled through a return value.
 */
package com.kw13.app.model

import com.zenlenix.network.KwLifecycleObserver
import com.zenlenix.network.SimpleNetAction
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.netJavaTransformer
import com.kw13.app.model.request.PrivateDoctor
import com.kw13.app.viewmodel.NetworkLifecycle
import com.kw13.app.viewmodel.OperationCallback

class PrivateDoctorServiceModel {

    /**
     * Submits the doctor application. On error, listener.onComplete runs before callback.onError,
     * because doOnTerminate acts before the error is passed downstream.
     */
    fun apply(doctor: PrivateDoctor, lifecycle: KwLifecycleObserver, listener: NetworkLifecycle, callback: OperationCallback<Any>) {
        DoctorHttp.jApi().applyPrivateDoctor(doctor)
                .compose(lifecycle.netJavaTransformer())
                .doOnSubscribe { listener.onStart() }
                .doOnTerminate { listener.onComplete() }
                .subscribe(object: SimpleNetAction<Any>() {
                    // The result is nullable and is passed on unchanged, so the callback must
                    // accept null.
                    override fun onSuccess(data: Any?) {
                        callback.onSuccess(data)
                    }

                    // super.onError runs first, then only the message text reaches the callback;
                    // Throwable.message can be null.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callback.onError(e.message)
                    }
                })
    }

    /**
     * Takes no input and forwards the count as a nullable Int.
     */
    fun getPrivateDoctorCount(lifecycle: KwLifecycleObserver, listener: NetworkLifecycle, callback: OperationCallback<Int>) {
        DoctorHttp.jApi().privateDoctorCount
                .compose(lifecycle.netJavaTransformer())
                .doOnSubscribe { listener.onStart() }
                .doOnTerminate { listener.onComplete() }
                .subscribe(object : SimpleNetAction<Int>() {
                    override fun onSuccess(data: Int?) {
                        callback.onSuccess(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callback.onError(e.message)
                    }
                })
    }

    /**
     * The status for doctorId is not interpreted here; callers decide what each Int value means.
     */
    fun getPrivateDoctorStatus(doctorId: String, lifecycle: KwLifecycleObserver, listener: NetworkLifecycle, callback: OperationCallback<Int>) {
        DoctorHttp.jApi().getPrivateDoctorStatus(doctorId)
                .compose(lifecycle.netJavaTransformer())
                .doOnSubscribe { listener.onStart() }
                .doOnTerminate { listener.onComplete() }
                .subscribe(object : SimpleNetAction<Int>() {
                    override fun onSuccess(data: Int?) {
                        callback.onSuccess(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callback.onError(e.message)
                    }
                })
    }

    /**
     * A null answer reaches the callback unchanged, as a third case distinct from true and false.
     */
    fun isPrivateDoctorDialogShow(doctorId: String, status:String, lifecycle: KwLifecycleObserver, listener: NetworkLifecycle, callback: OperationCallback<Boolean>) {
        DoctorHttp.jApi().isPrivateDoctorDialogShow(doctorId, status)
                .compose(lifecycle.netJavaTransformer())
                .doOnSubscribe { listener.onStart() }
                .doOnTerminate { listener.onComplete() }
                .subscribe(object : SimpleNetAction<Boolean>() {
                    override fun onSuccess(data: Boolean?) {
                        callback.onSuccess(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callback.onError(e.message)
                    }
                })
    }
}
