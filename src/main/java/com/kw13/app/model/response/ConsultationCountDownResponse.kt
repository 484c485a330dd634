/*
 * Serializable response with a countdown that may be null and the consultation id.
 */
package com.kw13.app.model.response

import java.io.Serializable

data class ConsultationCountDownResponse(
        var countdown: Long?,
        var consult_id: String
):Serializable
