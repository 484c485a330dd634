/*
 * Handles the reply to agreeing to a refund application. It hides loading first, so both outcomes
 * clear it. On success it broadcasts the processed schedule over RxBus; otherwise it shows the
 * server's error message in a toast.
 */
package com.kw13.app.decorators.patient

import com.zenlenix.network.JsonDataResponse
import com.zenlenix.utils.ToastUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.model.response.GetPatientInfo

internal class AgreeRefundApplyResponseHandler(
    private val fragment: PatientDetailFragment,
    private val bean: GetPatientInfo.SchedulesBean
) : (JsonDataResponse<Any?>?) -> Unit {
    override fun invoke(response: JsonDataResponse<Any?>?) {
        onAgreeRefundResponse(response)
    }

    fun onAgreeRefundResponse(response: JsonDataResponse<Any?>?) {
        fragment.hideLoading()
        if (response!!.isSuccess) {
            // Subscribers to this tag receive the schedule bean converted with the current
            // patient's name.
            RxBus.get().post("refund_apply_processed", bean.convert(fragment.patient.name))
        } else {
            ToastUtils.show(response.erroMsg)
        }
    }
}
