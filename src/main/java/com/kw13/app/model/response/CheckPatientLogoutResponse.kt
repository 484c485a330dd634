/*
 * Carries one flag telling whether the patient has logged out.
 */
package com.kw13.app.model.response

data class CheckPatientLogoutResponse(
    val has_logout:Boolean
)
