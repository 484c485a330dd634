/*
 * Adapts a plain lambda to Function0 by calling it on invoke.
 */
package com.kw13.app.decorators.prescription.choose

internal class RunCallback(private val callback: () -> Unit) : Function0<Unit> {
    override operator fun invoke() = callback()

}
