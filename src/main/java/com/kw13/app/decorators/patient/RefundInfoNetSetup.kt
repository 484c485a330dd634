/*
 * Wires a refund info request so that success goes to RefundInfoResponseHandler and failure goes
 * to RefundInfoErrorHandler, both bound to the same fragment.
 */
package com.kw13.app.decorators.patient

import com.zenlenix.network.JsonDataResponse
import com.kw13.app.extensions.KtNetAction
import com.kw13.app.model.response.GetRefundApplyInfo

internal class RefundInfoNetSetup(
    private val fragment: PatientDetailFragment
) : (KtNetAction<JsonDataResponse<GetRefundApplyInfo>>) -> Unit {
    override fun invoke(action: KtNetAction<JsonDataResponse<GetRefundApplyInfo>>) {
        setupRefundInfoCallbacks(action)
    }

    fun setupRefundInfoCallbacks(action: KtNetAction<JsonDataResponse<GetRefundApplyInfo>>) {
        // Both handlers hide loading, so the indicator shown at subscription clears on either
        // path.
        action.onSuccess(RefundInfoResponseHandler(fragment))
        action.onError(RefundInfoErrorHandler(fragment))
    }
}
