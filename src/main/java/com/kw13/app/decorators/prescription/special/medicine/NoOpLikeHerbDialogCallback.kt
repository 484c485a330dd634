/*
 * A like-herb dialog callback that does nothing when invoked.
 */
package com.kw13.app.decorators.prescription.special.medicine

internal object NoOpLikeHerbDialogCallback : () -> Unit {
    override fun invoke() {}
}
