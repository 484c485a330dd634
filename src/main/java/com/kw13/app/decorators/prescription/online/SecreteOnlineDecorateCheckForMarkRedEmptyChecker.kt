/*
 * Reports true when at least one of the screen's three medicine sections has items.
 */
package com.kw13.app.decorators.prescription.online

internal class SecreteOnlineDecorateCheckForMarkRedEmptyChecker(private val decorate: SecreteOnlineDecorate) : () -> Boolean {
    override fun invoke(): Boolean {
        return decorate.isAllEmpty().not()
    }
}
