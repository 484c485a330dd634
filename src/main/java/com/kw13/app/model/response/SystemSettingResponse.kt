/*
 * Carries system settings whose Gson SerializedName annotations map snake_case keys, including one
 * in the nested Privacy object, onto camel-case properties.
 */
package com.kw13.app.model.response

import com.google.gson.annotations.SerializedName

data class SystemSettingResponse(
        @SerializedName("is_have_medi_liab_insu")
        val isHaveMediLiabInsu:Boolean,
        val privacy: Privacy
) {

    data class Privacy(
            @SerializedName("enable_pres_reco")
            val enablePresrecco: String
    )
}
