/*
 * Callback for model requests, carrying nullable data or an error message.
 */
package com.kw13.app.viewmodel

interface OperationCallback<T> {
    fun onSuccess(data: T?)
    fun onError(error: String?)
}
