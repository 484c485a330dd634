/*
 * Start and completion hooks that MessageModel invokes around a request.
 */
package com.kw13.app.viewmodel

interface NetworkLifecycle {
    fun onStart()
    fun onComplete()
}
