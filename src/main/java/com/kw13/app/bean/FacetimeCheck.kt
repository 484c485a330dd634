/*
 * Gson maps a facetime check response into these boolean flags and string identifiers, token,
 * failure and scene values.
 */
package com.kw13.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists and keys missing from the
 * JSON keep these defaults.
 */
data class FacetimeCheck(
    @SerializedName("has_processing")
    var hasProcessing: Boolean = false,
    @SerializedName("patient_login")
    var patientLogin: Boolean = false,
    @SerializedName("token")
    var token: String = "",
    @SerializedName("account_id")
    var accountId: String = "",
    @SerializedName("patient_id")
    var patientId: String = "",
    @SerializedName("call_fail")
    var callFail: String = "",
    @SerializedName("scene")
    var scene: String = "",
)
