/*
 * Wraps the headline network calls from DoctorHttp.api() in RxJava pipelines and hands each result
 * to an OperationCallback, except headlinesEvent, which ignores its result. Every method except
 * getHeadlinesInfo applies lifecycle.netTransformer() and subscribes with a SimpleNetAction.
 * getHeadlinesInfo instead runs three requests on the io scheduler, zips them into one Info, binds
 * it with bindUntilEvent and delivers it on the main thread. The class keeps no fields, so the
 * methods can be called in any order.
 */
package com.kw13.app.model

import com.zenlenix.network.KwLifecycleObserver
import com.zenlenix.network.SimpleNetAction
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.response.GetHomeConfig
import com.kw13.app.model.response.Headlines
import com.kw13.app.model.response.HeadlinesInfo
import com.kw13.app.model.response.HomeBanner
import com.kw13.app.model.response.PagerList
import com.kw13.app.viewmodel.OperationCallback
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class HeadlinesModel {
    /**
     * Holds the combined result of the three zipped requests; recommend stays null when the list
     * request returns no items.
     */
    class Info {
        var top: HeadlinesInfo? = null
        var recommend: Headlines? = null
        var banner: List<GetHomeConfig.BannerItem>? = null
    }

    fun getHeadlinesDetail(id: Int, lifecycle: KwLifecycleObserver, callback: OperationCallback<Headlines>) {
        DoctorHttp.api().getHeadlinesDetail(id)
                .compose(lifecycle.netTransformer())
                .subscribe(object : SimpleNetAction<Headlines>() {
                    override fun onError(e: Throwable) {
                        callback.onError(e.message)
                    }

                    override fun onSuccess(headlines: Headlines?) {
                        callback.onSuccess(headlines)
                    }

                })
    }

    fun getHeadlinesInfo(lifecycle: KwLifecycleObserver, callback: OperationCallback<Info>) {
        // zip emits only after all three sources have each produced an item; an error from any of
        // them, or an exception in the combiner, ends the stream in onError. The list request uses
        // page 1 and size 1, with a third argument of 1 instead of the 0 that getHeadlinesList
        // passes.
        Observable.zip(DoctorHttp.api().headlinesInfo.subscribeOn(Schedulers.io()),
                DoctorHttp.api().getHeadlinesList(1, 1, 1).subscribeOn(Schedulers.io()),
                DoctorHttp.api().getHomeBanner("ToutiaoCollege").subscribeOn(Schedulers.io()),
                { response1, response2, response3 ->
                    val info = Info()
                    info.top = response1.data
                    // Only the first list element becomes recommend; a null or empty list skips
                    // this and leaves recommend null.
                    if ((response2.data as PagerList<*>?)?.list.isNotNullOrEmpty()) {
                        info.recommend = (response2.data as PagerList<Headlines>).list!!.get(0)
                    }
                    // Needs top and its list to be non-null and non-empty; otherwise the exception
                    // thrown here is routed to onError and no Info is delivered.
                    info.top?.body = (info.top?.list)!!.get(0)
                    // If data is not a HomeBanner, the cast throws, which also ends in onError.
                    info.banner = (response3.data as HomeBanner).list
                    info
                })
                .onBackpressureBuffer()
                .compose(lifecycle.bindUntilEvent())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SimpleNetAction<Info>() {
                    // Runs SimpleNetAction's own error handling first; getHeadlinesDetail,
                    // headlinesLove and headlinesShare forward the message without calling super.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callback.onError(e.message)
                    }

                    override fun onSuccess(info: Info?) {
                        callback.onSuccess(info)
                    }
                })
    }

    /**
     * Returns the Subscription so the caller can unsubscribe from this page load; map reduces the
     * PagerList to its list before the callback sees it.
     */
    fun getHeadlinesList(page: Int, pageSize: Int, lifecycle: KwLifecycleObserver, callback: OperationCallback<List<Headlines>>): Subscription {
        return DoctorHttp.api().getHeadlinesList(page, pageSize, 0)
                .compose(lifecycle.netTransformer())
                .map(PagerList<Headlines>::list)
                .subscribe(object : SimpleNetAction<List<Headlines>>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callback.onError(e.message)
                    }

                    override fun onSuccess(headlines: List<Headlines>?) {
                        callback.onSuccess(headlines)
                    }

                })
    }

    /**
     * The result is ignored: both handlers are empty and there is no callback, so failures are
     * silent.
     */
    fun headlinesEvent(action: String, type: String, id: Int, lifecycle: KwLifecycleObserver) {
        DoctorHttp.api().headlinesEvent(action, type, id)
                .compose(lifecycle.netTransformer())
                .subscribe(object : SimpleNetAction<Any?>() {
                    override fun onError(e: Throwable) {

                    }

                    override fun onSuccess(action: Any?) {

                    }
                })
    }

    /**
     * Passes the Headlines from the response, or the error message, to callback without calling
     * super.onError.
     */
    fun headlinesLove(id: Int, lifecycle: KwLifecycleObserver, callback: OperationCallback<Headlines>) {
        DoctorHttp.api().headlinesLove(id)
                .compose(lifecycle.netTransformer())
                .subscribe(object : SimpleNetAction<Headlines>() {
                    override fun onError(e: Throwable) {
                        callback.onError(e.message)
                    }

                    override fun onSuccess(s: Headlines?) {
                        callback.onSuccess(s)
                    }

                })
    }

    /**
     * Same flow as headlinesLove, with an extra type argument sent in the request.
     */
    fun headlinesShare(id: Int, type: String, lifecycle: KwLifecycleObserver, callback: OperationCallback<Headlines>) {
        DoctorHttp.api().headlinesShare(id, type)
                .compose(lifecycle.netTransformer())
                .subscribe(object : SimpleNetAction<Headlines>() {
                    override fun onError(e: Throwable) {
                        callback.onError(e.message)
                    }

                    override fun onSuccess(action: Headlines?) {
                        callback.onSuccess(action)
                    }
                })
    }
}
