/*
 * A singleton that sets up a remind-to-upload request so that a success triggers
 * NotifyUploadCaseImgsToast; it registers no error handler.
 */
package com.kw13.app.decorators.patient

import com.kw13.app.extensions.KtNetAction

internal object NotifyUploadCaseImgsNetSetup : (KtNetAction<Any?>) -> Unit {
    override fun invoke(action: KtNetAction<Any?>) {
        setupNetAction(action)
    }

    fun setupNetAction(action: KtNetAction<Any?>) {
        action.onSuccess(NotifyUploadCaseImgsToast)
    }
}
