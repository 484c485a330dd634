/*
 * Ignores the Throwable and only posts COMPLETE to status, so loading ends without any error
 * message.
 */
package com.kw13.app.decorators.prescription.choose

/**
 * 出错时仅把 status 回置为 COMPLETE。
 */
class ResetStatusOnChangeHerbsError(
    private val model: HerbDefaultSelectionViewModel
) : Function1<Throwable?, Unit> {
    override fun invoke(p1: Throwable?) {
        model.status.postValue(SimpleLoadState.COMPLETE)
    }
}
