/*
 * Takes no arguments and only posts COMPLETE to status when invoked, ending the loading state.
 */
package com.kw13.app.decorators.prescription.choose

/**
 * 完成时仅把 status 回置为 COMPLETE。
 */
class ResetStatusOnTemplateSaveFinish(
    private val model: HerbDefaultSelectionViewModel
) : Function0<Unit> {
    override fun invoke() {
        model.status.postValue(SimpleLoadState.COMPLETE)
    }
}
