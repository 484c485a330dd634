/*
 * Keyed event channel built on MutableLiveData, which keeps only the latest Event. Observers
 * filter that Event by key.
 */
package com.kw13.app.view.fragment.myorder

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.zenlenix.interfaces.Callback1

class EventOmitter<T> : MutableLiveData<Event<T>>() {

    fun onEvent(eventKey: String, data: T) {
        // setValue must be called on the main thread, and each call replaces the previous event.
        this.value = Event(eventKey, data)
    }

    fun observerEvent(owner: LifecycleOwner, eventKey: String, callback: (T) -> Unit) {
        // LiveData hands its current value to an observer when it becomes active, so a new
        // observer receives the last event if its key matches.
        observe(owner) {
            if (it.eventKey == eventKey) {
                callback(it.data)
            }
        }
    }

    fun observerEvent(owner: LifecycleOwner, eventKey: String, callback1: Callback1<T>) {
        observe(owner) {
            if (it.eventKey == eventKey) {
                callback1.call(it.data)
            }
        }
    }

}
