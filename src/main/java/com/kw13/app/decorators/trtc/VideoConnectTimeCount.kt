/*
 * Counts the seconds of a video connection as a shared singleton, publishing the running total
 * through the connectTime LiveData for observers. startCount begins a one-second Rx interval whose
 * ticks are mapped on the main thread into the next value. A counting flag stops a second timer
 * from starting. stopCount cancels the timer and resets the value to 0.
 */
package com.kw13.app.decorators.trtc

import androidx.lifecycle.MutableLiveData
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object VideoConnectTimeCount {

    var connectTime = MutableLiveData<Long>()
    private var timerSubscription : Subscription? = null
    private var counting : Boolean = false;

    /**
     * The tick index is ignored; the result is the current LiveData value plus one, so a null
     * value gives 1 and a value of 41 gives 42.
     */
    private fun increment(tick: Long): Long {
        if (connectTime.value == null){
            return 1
        }
        return (connectTime.value!! + 1)
    }

    private fun postConnectTime(time : Long){
        connectTime.postValue(time)
    }

    fun startCount(){
        if (counting){
            return
        }
        timerSubscription = Observable.interval(1,1, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map{
                increment(it)
            }
            .subscribe{
                postConnectTime(it)
            }
        counting = true;
    }

    fun stopCount(){
        if (timerSubscription != null && !timerSubscription!!.isUnsubscribed){
            timerSubscription!!.unsubscribe()
        }
        // setValue rather than postValue, so stopCount must run on the main thread.
        connectTime.value = 0L
        timerSubscription = null
        counting = false
    }
}
