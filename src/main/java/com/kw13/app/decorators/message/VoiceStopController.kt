/*
 * Runs a recording time limit on an io thread. startRecord first releases any earlier timer, then
 * waits out the part of maxSecond before the countdown and posts a one-second countdown to the UI
 * thread. Callers set onCountDownListener and onStopListener before starting, and stopRecord and
 * release both unsubscribe the current subscription.
 */
package com.kw13.app.decorators.message

import android.app.Activity
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VoiceStopController(val activity: Activity,
                          val maxSecond: Int = 60,
                          val countDownSecond: Int = 10) {

    private var subscription: Subscription? = null
    var onCountDownListener: (second: Int) -> Unit = {}
    var onStopListener: () -> Unit = {}

    fun startRecord() {
        release()
        subscription = Observable.unsafeCreate(object : Observable.OnSubscribe<Any?> {
            override fun call(subscriber: Subscriber<in Any?>?) {
                try {
                    // With the defaults, 60 - 10 = 50 seconds pass silently, then the loop reports
                    // 10, 9 … 1 once a second and calls onStopListener at 0, about 60 seconds in.
                    Thread.sleep((maxSecond - countDownSecond) * 1000L)
                    for (i: Int in countDownSecond downTo 0) {
                        try {
                            // The listeners are called on the UI thread through the activity, not
                            // through the subscriber, whose onNext handler does nothing.
                            activity.runOnUiThread {
                                when (i) {
                                    0 -> onStopListener.invoke()
                                    else -> onCountDownListener.invoke(i)
                                }
                            }
                        } catch (e: Exception) {
                        }
                        Thread.sleep(1000)
                    }
                    subscriber?.onNext(null)
                } catch (e: Exception) {
                    subscriber?.onError(e)
                }
                subscriber?.onCompleted()
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {

                        }, {

                    it.printStackTrace()
                })
    }

    fun stopRecord() {
        release()
    }

    fun release() {
        subscription?.unsubscribe()
    }
}
