/*
 * Response holder with a single flag, patient_login, as its whole content.
 */
package com.kw13.app.model.bean

data class CheckPatientVideoSocketResponse(
        val patient_login: Boolean
)
