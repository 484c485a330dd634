/*
 * Immutable value pairing a field string with a list of SecreteInquiryForm entries held in value.
 */
package com.kw13.app.model.request

import com.kw13.app.model.response.SecreteInquiryForm

data class SetPrescriptionBriefConsultationRequest(
    val field: String,
    val value: List<SecreteInquiryForm>
)
