/*
 * Callback that hides the decorator's loading indicator when invoked.
 */
package com.kw13.app.decorators.prescription.choose

internal class HideSelectorLoading(private val receiver: HerbsDefaultSelectorDecorator) :
    Function0<Unit> {
    override operator fun invoke() = receiver.hideLoading()

}
