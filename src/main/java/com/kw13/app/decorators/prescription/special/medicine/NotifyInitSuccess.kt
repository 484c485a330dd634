/*
 * Callback that forwards invocation to the delegate's notifyInitSuccess.
 */
package com.kw13.app.decorators.prescription.special.medicine

internal class NotifyInitSuccess(private val delegate: HerbsDelegate) : () -> Unit {
    override fun invoke() {
        delegate.notifyInitSuccess()
    }
}
