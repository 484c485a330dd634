/*
 * Callback that shows the decorator's loading indicator when invoked.
 */
package com.kw13.app.decorators.prescription.choose

internal class ShowSelectorLoading(private val receiver: HerbsDefaultSelectorDecorator) :
    Function0<Unit> {
    override operator fun invoke() = receiver.showLoading()

}
