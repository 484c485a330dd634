/*
 * Maps a dated briefing made of two ServiceBody groups, credit and service, from snake_case JSON
 * keys via Gson.
 */
package com.kw13.app.bean

import com.google.gson.annotations.SerializedName

data class ServiceBriefing(
    @SerializedName("credit")
    var credit: Credit = Credit(),
    @SerializedName("date")
    var date: String = "",
    @SerializedName("service")
    var service: Service = Service()
) {
    /**
     * Credit pairs exactly one head entry with its list of body entries.
     */
    data class Credit(
        @SerializedName("body_list")
        var bodyList: List<ServiceBody> = listOf(),
        @SerializedName("head")
        var head: ServiceBody = ServiceBody()
    )

    /**
     * Service differs from Credit by keeping several head entries in headList.
     */
    data class Service(
        @SerializedName("body_list")
        var bodyList: List<ServiceBody> = listOf(),
        @SerializedName("head_list")
        var headList: List<ServiceBody> = listOf()
    )
}
