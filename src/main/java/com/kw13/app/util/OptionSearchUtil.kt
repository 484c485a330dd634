package com.kw13.app.util

import android.os.Handler
import android.os.Looper

/**
 * Search-as-you-type: each call replaces the pending one, and the callback gets the last keyword
 * once the input has been quiet for [delayMillis], so fast typing sends one search, not one per key.
 */
class OptionSearchUtil(private val delayMillis: Long = 300L) {

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun optionSearch(keyword: String?, callback: (String?) -> Unit) {
        pending?.let { handler.removeCallbacks(it) }
        val task = Runnable {
            pending = null
            callback(keyword)
        }
        pending = task
        handler.postDelayed(task, delayMillis)
    }
}
