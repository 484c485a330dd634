/*
 * Gson-mapped prescription record with diagnosis, id and treatment advice; @Parcelize generates
 * the Parcelable code so it can travel inside Intents.
 */
package com.kw13.app.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PrescriptionImport(
    @SerializedName("diagnosis")
    var diagnosis: String = "",
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("treatment_advice")
    var treatmentAdvice: String = ""
) : Parcelable {
}
