/*
 * Picks the next screen from a fetched patient list, starting both from the decorator's activity.
 * A null or empty list opens the add-patient home screen. Any other list opens the mail list
 * screen.
 */
package com.kw13.app.decorators.web

import com.kw13.app.decorators.doctor.DoctorAddPatientDecorator
import com.kw13.app.decorators.patient.MailListDecorator
import com.kw13.app.model.response.GetPatientList

class PatientListHandler(private val decorator: SimpleWebViewDecorator) : (GetPatientList) -> Unit {
    override fun invoke(list: GetPatientList) {
        handlePatientList(list)
    }

    private fun handlePatientList(list: GetPatientList) {
        if (list.list == null || list.list.isEmpty()) {
            DoctorAddPatientDecorator.homeActionStart(decorator.activity)
        } else {
            MailListDecorator.actionStart(decorator.activity!!)
        }
    }
}
