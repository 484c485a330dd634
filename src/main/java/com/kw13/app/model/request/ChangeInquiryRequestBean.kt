/*
 * Serializable request wrapping a list of SecreteInquiryForm entries as simple_consultations.
 */
package com.kw13.app.model.request

import com.kw13.app.model.response.SecreteInquiryForm
import java.io.Serializable

data class ChangeInquiryRequestBean(
        var simple_consultations: List<SecreteInquiryForm>
) : Serializable
