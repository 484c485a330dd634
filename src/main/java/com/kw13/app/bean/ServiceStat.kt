package com.kw13.app.bean

import com.google.gson.annotations.SerializedName

/**
 * date and min_date stay raw strings; nothing here parses them.
 */
data class ServiceStat(
    @SerializedName("body_list")
    var bodyList: List<ServiceBody> = listOf(),
    @SerializedName("date")
    var date: String = "",
    @SerializedName("head_list")
    var headList: List<ServiceBody> = listOf(),
    @SerializedName("min_date")
    var minDate: String = ""
)
