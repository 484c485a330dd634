/*
 * Holds statistics as head and body lists of ServiceBody, plus the current date and the min_date
 * string.
 */
package com.kw13.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Both lists are mutable, so callers can change rows after parsing.
 */
data class ServiceStat(
    @SerializedName("body_list")
    var bodyList: MutableList<ServiceBody> = mutableListOf(),
    @SerializedName("date")
    var date: String = "",
    @SerializedName("head_list")
    var headList: MutableList<ServiceBody> = mutableListOf(),
    @SerializedName("min_date")
    var minDate: String = ""
)
