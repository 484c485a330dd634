/*
 * Handles the refund info reply. It hides loading, then on success opens the refund application
 * screen with the returned data; otherwise it shows the server's error message in a toast.
 */
package com.kw13.app.decorators.patient

import com.zenlenix.network.JsonDataResponse
import com.zenlenix.utils.ToastUtils
import com.kw13.app.model.response.GetRefundApplyInfo

internal class RefundInfoResponseHandler(
    private val fragment: PatientDetailFragment
) : (JsonDataResponse<GetRefundApplyInfo>?) -> Unit {
    override fun invoke(response: JsonDataResponse<GetRefundApplyInfo>?) {
        onRefundInfoResponse(response)
    }

    fun onRefundInfoResponse(response: JsonDataResponse<GetRefundApplyInfo>?) {
        fragment.hideLoading()
        if (response!!.isSuccess) {
            // The value passed on is the data field inside the GetRefundApplyInfo body, not the
            // body itself.
            val data = response.data.data
            // requireActivity throws IllegalStateException if the fragment is no longer attached
            // to an activity.
            PatientApplyRefundDecorator.actionStart(fragment.requireActivity(), data)
        } else {
            ToastUtils.show(response.erroMsg)
        }
    }
}
