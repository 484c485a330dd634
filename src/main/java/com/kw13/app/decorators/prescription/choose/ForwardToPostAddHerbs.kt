/*
 * Event callback that passes any received event on to the decorator's postAddHerbs.
 */
package com.kw13.app.decorators.prescription.choose

internal class ForwardToPostAddHerbs(private val receiver: HerbsDefaultSelectorDecorator) :
    Function1<Any, Unit> {
    override operator fun invoke(event: Any) = receiver.postAddHerbs(event)

}
