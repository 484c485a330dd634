/*
 * Wraps the quick-reply endpoints of DoctorHttp.api() as callback-style calls: add, list
 * categories, list replies, search, update, delete and report use. Each request is composed with
 * the lifecycle's netTransformer, and list endpoints map the response to its list field before the
 * callback sees it. Only addQuickReply, getQuickReply, updateQuickReply and deleteQuickReply
 * report progress to a NetworkLifecycle. The class keeps no state, and only searchQuickReply
 * returns its Subscription.
 */
package com.kw13.app.model

import com.zenlenix.network.KwLifecycleObserver
import com.zenlenix.network.SimpleNetAction
import com.kw13.app.DoctorHttp
import com.kw13.app.model.bean.MessageTemplate
import com.kw13.app.model.response.QuickReplyClassify
import com.kw13.app.viewmodel.NetworkLifecycle
import com.kw13.app.viewmodel.OperationCallback
import rx.Subscription

class QuickReplyModel {
    /**
     * Creates a reply under the given classify. On failure, super.onError runs before e.message,
     * which may be null, is passed to the callback.
     */
    fun addQuickReply(classify: String,
                      content: String,
                      lifecycle: KwLifecycleObserver,
                      listener: NetworkLifecycle,
                      callback: OperationCallback<Any>) {
        DoctorHttp.api().addQuickReply(classify, content)
                .compose(lifecycle.netTransformer())
                .doOnSubscribe { listener.onStart() }
                .doOnTerminate { listener.onComplete() }
                .subscribe(object : SimpleNetAction<Any>() {
                    override fun onSuccess(data: Any) {
                        callback.onSuccess(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callback.onError(e.message)
                    }
                })
    }

    /**
     * Takes no listener, so no onStart or onComplete is reported. map unwraps the response so the
     * callback receives only its list.
     */
    fun getClassify(lifecycle: KwLifecycleObserver, callback: OperationCallback<List<QuickReplyClassify>>) {
        DoctorHttp.api().quickReplyClassify
                .compose(lifecycle.netTransformer())
                .map { it.list }
                .subscribe(object : SimpleNetAction<List<QuickReplyClassify>>() {
                    override fun onSuccess(data: List<QuickReplyClassify>) {
                        callback.onSuccess(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callback.onError(e.message)
                    }
                })
    }

    /**
     * doOnSubscribe and doOnTerminate sit before map. On error, onComplete therefore runs before
     * the error reaches the subscriber.
     */
    fun getQuickReply(classify: String,
                      lifecycle: KwLifecycleObserver,
                      listener: NetworkLifecycle,
                      callback: OperationCallback<List<MessageTemplate>>) {
        DoctorHttp.api().getQuickReply(classify)
                .compose(lifecycle.netTransformer())
                .doOnSubscribe { listener.onStart() }
                .doOnTerminate { listener.onComplete() }
                .map { it.list }
                .subscribe(object : SimpleNetAction<List<MessageTemplate>>() {
                    override fun onSuccess(data: List<MessageTemplate>) {
                        callback.onSuccess(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callback.onError(e.message)
                    }
                })
    }

    fun useQuickReply(id: Int, lifecycle: KwLifecycleObserver) {
        // The result of reporting usage is ignored
        DoctorHttp.api().useQuickReply(id)
                .compose(lifecycle.netTransformer())
                .subscribe(object : SimpleNetAction<Any>() {
                    override fun onSuccess(data: Any) {
                    }

                    // Unlike the other methods, onError here does not call super.onError, so a
                    // failed report goes nowhere.
                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * Replaces the classify and content of the reply identified by id. Progress and error handling
     * match addQuickReply.
     */
    fun updateQuickReply(classify: String,
                         content: String,
                         id: Int,
                         lifecycle: KwLifecycleObserver,
                         listener: NetworkLifecycle,
                         callback: OperationCallback<Any>) {
        DoctorHttp.api().updateQuickReply(classify, content, id)
                .compose(lifecycle.netTransformer())
                .doOnSubscribe { listener.onStart() }
                .doOnTerminate { listener.onComplete() }
                .subscribe(object : SimpleNetAction<Any>() {
                    override fun onSuccess(data: Any) {
                        callback.onSuccess(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callback.onError(e.message)
                    }
                })
    }

    /**
     * The callback receives the delete response untyped, as Any.
     */
    fun deleteQuickReply(id: Int, lifecycle: KwLifecycleObserver, listener: NetworkLifecycle, callback: OperationCallback<Any>) {
        DoctorHttp.api().deleteQuickReply(id)
                .compose(lifecycle.netTransformer())
                .doOnSubscribe { listener.onStart() }
                .doOnTerminate { listener.onComplete() }
                .subscribe(object : SimpleNetAction<Any>() {
                    override fun onSuccess(data: Any) {
                        callback.onSuccess(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callback.onError(e.message)
                    }
                })
    }

    /**
     * Returning the Subscription lets a caller unsubscribe from a search still in flight, for
     * example before starting a new one.
     */
    fun searchQuickReply(keyword:String, lifecycle: KwLifecycleObserver, callback: OperationCallback<List<MessageTemplate>>): Subscription {
        // Search keyword is limited to 50 characters
        val str = if (keyword.length > 50) keyword.substring(0, 50) else keyword
        return DoctorHttp.api().searchQuickReply(str)
                .compose(lifecycle.netTransformer())
                .map { it.list }
                .subscribe(object : SimpleNetAction<List<MessageTemplate>>() {
                    override fun onSuccess(data: List<MessageTemplate>) {
                        callback.onSuccess(data)
                    }

                    // This handler skips super.onError and only forwards e.message to the
                    // callback.
                    override fun onError(e: Throwable) {
                        callback.onError(e.message)
                    }
                })
    }
}
