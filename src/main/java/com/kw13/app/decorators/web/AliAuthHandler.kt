/*
 * When invoked with an AliAuthParam, starts an AliUtils authorization on the decorated screen and
 * routes its results to a new AliAuthCallback.
 */
package com.kw13.app.decorators.web

import com.kw13.app.model.response.AliAuthParam
import com.kw13.app.util.AliUtils

class AliAuthHandler(private val decorator: SimpleWebViewDecorator) : (AliAuthParam) -> Unit {
    override fun invoke(authParam: AliAuthParam) {
        startAliAuth(authParam)
    }

    private fun startAliAuth(authParam: AliAuthParam) {
        AliUtils(AliAuthCallback(decorator)).authV2(authParam.param, decorator.getDecorated())
    }
}
