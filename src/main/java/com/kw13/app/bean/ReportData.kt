/*
 * Report payload: a mutable list of Log entries, each pairing a key with a time string.
 */
package com.kw13.app.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * 上报的数据项
 */
@Parcelize
data class ReportData (
        @SerializedName("logs")
        var logs: MutableList<Log> = mutableListOf()
) :  Parcelable {
    /**
     * Parcelable too, so the parent's list can be parcelled.
     */
    @Parcelize
    data class Log(
            @SerializedName("key")
            var key: String = "",
            @SerializedName("time")
            var time: String = ""
    ) : Parcelable
}
