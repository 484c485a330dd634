/*
 * Hides the decorator's loading indicator each time it is invoked.
 */
package com.kw13.app.decorators.web

class HideLoadingHandler(private val decorator: SimpleWebViewDecorator) : () -> Unit {
    override fun invoke() {
        decorator.hideLoading()
    }
}
