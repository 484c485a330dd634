package com.kw13.app.decorators.prescription.special.medicine

/**
 * Callback for the like-herb dialog that does nothing when invoked.
 */
internal object HerbsDelegateLikeHerbDialogLambda : () -> Unit {
    override fun invoke() {}
}
