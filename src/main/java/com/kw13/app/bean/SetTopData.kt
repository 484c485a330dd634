/*
 * Carries manufacture and pharmacy ids plus a type string, read by Gson from snake_case keys.
 */
package com.kw13.app.bean

import com.google.gson.annotations.SerializedName

data class SetTopData(
        @SerializedName("manufacture_id")
        var manufactureId: Int = 0,
        @SerializedName("pharmacy_id")
        var pharmacyId: Int = 0,
        @SerializedName("type")
        var type: String = ""
)
