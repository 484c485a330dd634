/*
 * Request body carrying the patient id for a consultation countdown query.
 */
package com.kw13.app.model.request

data class ConsultationCountDownRequest (
        var patient_id: String
)
