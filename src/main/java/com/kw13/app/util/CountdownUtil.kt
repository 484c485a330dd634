/*
 * Runs a one-second countdown on an IO thread and reports each remaining value to onTimeChange on
 * the activity's UI thread. start replaces any earlier tracked subscription, and release or stop
 * unsubscribes from it.
 */
package com.kw13.app.util

import android.app.Activity

import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CountdownUtil(private val activity: Activity) {

    var onTimeChange: (Int) -> Unit = {}

    private var subscription: Subscription? = null

    fun start(time: Int) {
        release()
        subscription = Observable.unsafeCreate<Any> { subscriber: Subscriber<in Any>? ->
            try {
                var current = 0
                // The loop runs time + 1 ticks, each after a one-second sleep: start(3) reports 3,
                // 2, 1, 0 at roughly 1, 2, 3 and 4 seconds.
                while(current <= time) {
                    Thread.sleep(1000)
                    try {
                        // Ticks after the activity is destroyed are skipped, and any exception
                        // from posting is swallowed so the count continues.
                        if (!activity.isDestroyed) {
                            val remaining = time - current
                            activity.runOnUiThread {
                                onTimeChange(remaining)
                            }
                        }
                    } catch (ignored: Exception) {

                    }
                    current++
                }
                subscriber?.onNext(null)
            } catch (ex: Exception) {
                subscriber?.onError(ex)
            }
            subscriber?.onCompleted()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { it.printStackTrace() })
    }

    fun release() {
        subscription?.unsubscribe()
    }

    fun stop() {
        release()
    }
}
