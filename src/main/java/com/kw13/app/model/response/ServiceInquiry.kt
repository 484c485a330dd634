/*
 * Describes one service inquiry entry, with Gson mapping each snake_case JSON key onto its
 * camel-case property through SerializedName.
 */
package com.kw13.app.model.response

import com.google.gson.annotations.SerializedName

public data class ServiceInquiry(
    val id: Int,
    val type: String,
    val time: String,
    val name: String,
    @SerializedName("buy_num")
    val buyNum: Int,
    @SerializedName("sche_num")
    val scheNum: Int,
    @SerializedName("state_text")
    val stateText: String
) {
    /**
     * Matches type case-sensitively, so any value other than exactly Online or Offline falls
     * through to the third label.
     */
    fun getTypeName() = when (type) {
        "Online" -> "线上问诊"
        "Offline" -> "线下问诊"
        else -> "图文义诊"
    }
}
