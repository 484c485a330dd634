/*
 * A singleton that sets up a save-case-image request so that a success triggers
 * SaveCaseImgRefreshCallback; it registers no error handler.
 */
package com.kw13.app.decorators.patient

import com.kw13.app.extensions.KtNetAction

internal object SaveCaseImgNetSetup : (KtNetAction<Any?>) -> Unit {
    override fun invoke(action: KtNetAction<Any?>) {
        setupNetAction(action)
    }

    fun setupNetAction(action: KtNetAction<Any?>) {
        action.onSuccess(SaveCaseImgRefreshCallback)
    }
}
