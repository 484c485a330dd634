/*
 * Counts call seconds into a shared LiveData. startCount resets the value to 0 and subscribes to a
 * one-second interval, and each tick reads the current value, adds one and posts it back.
 * stopCount cancels the subscription and resets the value to 0 unless asked to keep it. The
 * counting flag turns repeated startCount calls into no-ops until stopCount runs. setConnectTime
 * swaps which LiveData the ticks read and write.
 */
package com.kw13.app.decorators.qnrtc

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object VideoConnectTimeCount {
    private var connectTimeLiveData = MutableLiveData<Long>()
    private var countSubscription: Subscription? = null
    private var counting = false


    fun setConnectTime(connectTime:  MutableLiveData<Long>) {
        this.connectTimeLiveData = connectTime
    }

    fun getConnectTime(): MutableLiveData<Long> {
        return this.connectTimeLiveData
    }

    private fun increaseTime(increase: Long?): Long {
        // The tick index is ignored: the next value is the LiveData's current value plus one, or 1
        // when it is null, so value 4 gives 5.
        val value = connectTimeLiveData.value?.plus(1)?:1
        return value
    }

    private fun postConnectTime(count:Long?) {
        connectTimeLiveData.postValue(count)
    }
    fun startCount() {
        if (counting) return
        // Direct value assignment, here and in stopCount, must happen on the main thread under
        // LiveData's rules.
        connectTimeLiveData.value = 0
        // The first emission comes after one second, so the first posted value after the reset is
        // 1. Ticks are dropped if the main thread falls behind.
        countSubscription = Observable.interval(1, 1, TimeUnit.SECONDS).onBackpressureDrop()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                increaseTime(it)
            }.subscribe {
               postConnectTime(it)
            }
        counting = true
    }

    fun stopCount(isKeepCount:Boolean = false) {
        if(countSubscription != null && countSubscription!!.isUnsubscribed.not())
            countSubscription?.unsubscribe()
        if(!isKeepCount) {
            connectTimeLiveData.value = 0
        }
        countSubscription = null
        counting = false
    }

}
