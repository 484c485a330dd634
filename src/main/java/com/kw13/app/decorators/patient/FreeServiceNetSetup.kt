/*
 * Registers the free-service toggle callbacks on a request. Success goes to
 * FreeServiceToggledCallback with the same enabled flag, and failure only hides loading.
 */
package com.kw13.app.decorators.patient

import com.kw13.app.extensions.KtNetAction
import com.kw13.app.model.bean.CanChatBean

internal class FreeServiceNetSetup(
    private val fragment: PatientDetailFragment,
    private val enabled: Boolean
) : (KtNetAction<CanChatBean?>) -> Unit {
    override fun invoke(action: KtNetAction<CanChatBean?>) {
        setupFreeServiceCallbacks(action)
    }

    fun setupFreeServiceCallbacks(action: KtNetAction<CanChatBean?>) {
        // The success callback sets the switch to the opposite of enabled.
        action.onSuccess(FreeServiceToggledCallback(fragment, enabled))
        action.onError(FreeServiceErrorCallback(fragment))
    }
}
