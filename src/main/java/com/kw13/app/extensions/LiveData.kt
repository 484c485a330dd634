/*
 * Lets callers compute a new LiveData value from the current one; setValue must run on the main
 * thread.
 */
package com.kw13.app.extensions

import androidx.lifecycle.MutableLiveData

inline fun <T> MutableLiveData<T>.update(block: T?.() -> T) {
    setValue(value.block())
}

inline fun <T> MutableLiveData<List<T>>.updateList(block: (MutableList<T>) -> List<T>?) {
    val data = value?.toMutableList() ?: arrayListOf()
    setValue(block(data))
}
