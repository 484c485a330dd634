/*
 * Posts two RxBus events in order: refresh_data with an empty payload, then hide_chat_limit_time
 * carrying the schedule id as text, so id 42 becomes "42".
 */
package com.kw13.app.decorators.patient

import com.hwangjr.rxbus.RxBus
import com.kw13.app.model.response.GetPatientInfo

internal class CompleteAppointmentRefreshAction(
    private val bean: GetPatientInfo.SchedulesBean
) : () -> Unit {
    override fun invoke() {
        RxBus.get().post("refresh_data", "")
        RxBus.get().post("hide_chat_limit_time", "${bean.id}")
    }
}
