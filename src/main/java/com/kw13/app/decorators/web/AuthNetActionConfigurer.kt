/*
 * Configures a KtNetAction so that AuthSuccessHandler handles a successful response; no other
 * outcome is set here.
 */
package com.kw13.app.decorators.web

import com.kw13.app.extensions.KtNetAction

object AuthNetActionConfigurer : (KtNetAction<Any>) -> Unit {
    override fun invoke(action: KtNetAction<Any>) {
        configureNetAction(action)
    }

    private fun configureNetAction(action: KtNetAction<Any>) {
        action.onSuccess(AuthSuccessHandler)
    }
}
