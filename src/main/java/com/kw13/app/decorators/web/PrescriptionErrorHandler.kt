/*
 * Error handler that only hides the loading indicator and ignores the throwable.
 */
package com.kw13.app.decorators.web

class PrescriptionErrorHandler(private val decorator: SimpleWebViewDecorator) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        decorator.hideLoading()
    }
}
