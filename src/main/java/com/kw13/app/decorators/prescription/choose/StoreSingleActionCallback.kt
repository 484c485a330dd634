/*
 * Records the first action log id from a prescription action response. The id is added to the
 * shared otherActionIds collection in the view model's params. Responses with an empty id list
 * change nothing.
 */
package com.kw13.app.decorators.prescription.choose

import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.response.PrescriptionActionResponse

class StoreSingleActionCallback : Function1<PrescriptionActionResponse, Unit> {

    private var model: HerbDefaultSelectionViewModel

    constructor(model: HerbDefaultSelectionViewModel) {
        this.model = model
    }

    override fun invoke(p1: PrescriptionActionResponse) {
        storeOtherActionId(p1)
    }

    /**
     * 存储 [action_log_ids]
     */
    fun storeOtherActionId(p1: PrescriptionActionResponse) {
        if (p1.action_log_ids.isNotNullOrEmpty()) {
            // Only the first id is kept; any further ids in the response are dropped.
            model.params.otherActionIds.add(p1.action_log_ids.first())
        }
    }
}
