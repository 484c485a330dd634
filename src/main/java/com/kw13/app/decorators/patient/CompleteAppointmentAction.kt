/*
 * Builds a progress schedule from the appointment's schedule bean (id as text, type, display name)
 * and asks the fragment's completion helper to complete it, passing a refresh action as the
 * callback.
 */
package com.kw13.app.decorators.patient

import com.kw13.app.model.response.GetPatientInfo

internal class CompleteAppointmentAction(
    private val bean: GetPatientInfo.SchedulesBean,
    private val name: String,
    private val fragment: PatientDetailFragment
) : () -> Unit {
    override fun invoke() {
        val schedule = GetPatientInfo.ProgressSchedule().apply {
            id = bean.id.toString()
            type = bean.type
            this.name = this@CompleteAppointmentAction.name
        }
        // When the helper is null, the call is skipped, so nothing is completed from here.
        fragment.scheduleCompleteHelper?.completeSchedules(
            true, schedule,
            CompleteAppointmentRefreshAction(bean)
        )
    }
}
