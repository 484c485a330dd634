/*
 * Holds one patient phone number, which Gson maps from the JSON "number" key.
 */
package com.kw13.app.bean

import com.google.gson.annotations.SerializedName

data class PatientPhone(
        @SerializedName("number")
        var number: String = "")
