/*
 * Builds RxJava subscribers (SimpleNetAction) for network calls, plus a scheduler helper that does
 * the work on io and delivers results on the main thread. Most builders first run a configuration
 * block on a KtNetAction. They then forward onSuccess and onError to its success and error
 * callbacks, each followed by finish. The variants differ in whether the base onError runs and
 * whether a BusinessActivity loading indicator is shown or hidden.
 */
package com.kw13.app.extensions

import com.zenlenix.app.AppManager
import com.zenlenix.network.SimpleNetAction
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

fun <T> Observable<T>.doNetTask(): Observable<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> successNetAction(successAction: (T) -> Unit): SimpleNetAction<T> {
    return object : SimpleNetAction<T>() {
        override fun onSuccess(data: T) {
            successAction(data)
        }
    }
}

fun <T> simpleNetAction(action: KtNetAction<T>.() -> Unit): SimpleNetAction<T> {
    // The block runs right away on netAction, before the subscriber is created and before any
    // request.
    val netAction = KtNetAction<T>()
    netAction.action()
    return object : SimpleNetAction<T>() {
        override fun onError(e: Throwable) {
            super.onError(e)
            netAction.error(e)
            netAction.finish()
        }

        override fun onSuccess(data: T) {
            netAction.success(data)
            netAction.finish()
        }
    }
}


fun <T> progressSimpleNetAction(action: KtNetAction<T>.() -> Unit): SimpleNetAction<T> {
    // The activity is captured when the subscriber is built, not when the request starts; loading
    // is shown only if it is a BusinessActivity.
    val currentActivity = AppManager.getAppManager().currentActivity()
    val netAction = KtNetAction<T>()
    netAction.action()
    return object : SimpleNetAction<T>() {
        override fun onStart() {
            super.onStart()
            if (currentActivity is BusinessActivity) {
                currentActivity.showLoading()
            }
        }

        override fun onCompleted() {
            super.onCompleted()
            if (currentActivity is BusinessActivity) {
                currentActivity.hideLoading()
            }
        }

        // Loading is hidden here as well, because RxJava does not call onCompleted after onError.
        override fun onError(e: Throwable) {
            if (currentActivity is BusinessActivity) {
                currentActivity.hideLoading()
            }
            netAction.error(e)
            netAction.finish()
        }

        override fun onSuccess(data: T) {
            netAction.success(data)
            netAction.finish()
        }
    }
}

/**
 * Unlike simpleNetAction, onError skips super.onError and only calls error and then finish.
 */
fun <T> noToastSimpleNetAction(action: KtNetAction<T>.() -> Unit): SimpleNetAction<T> {
    val netAction = KtNetAction<T>()
    netAction.action()
    return object : SimpleNetAction<T>() {
        override fun onError(e: Throwable) {
            netAction.error(e)
            netAction.finish()
        }

        override fun onSuccess(data: T) {
            netAction.success(data)
            netAction.finish()
        }
    }
}

fun <T> hideLoadingNetAction(activity: BusinessActivity, successAction: ((T) -> Unit)? = null): SimpleNetAction<T> {
    return object : SimpleNetAction<T>() {
        /**
         * Hides loading before the base error handling; onSuccess skips the base class and calls
         * successAction only when one is given.
         */
        override fun onError(e: Throwable) {
            activity.hideLoading()
            super.onError(e)
        }

        override fun onSuccess(data: T) {
            activity.hideLoading()
            successAction?.invoke(data)
        }

    }
}

fun <T> hideLoadingNetAction(decorator: BaseDecorator, successAction: ((T) -> Unit)? = null): SimpleNetAction<T> {
    // decorator.activity must be a BusinessActivity, or the cast throws ClassCastException.
    return hideLoadingNetAction(decorator.activity as BusinessActivity, successAction)
}
