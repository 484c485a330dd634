/*
 * Holds one Gson-mapped entry of desc, name and value strings, each empty by default.
 */
package com.kw13.app.bean

import com.google.gson.annotations.SerializedName

data class ServiceBody(
    @SerializedName("desc")
    var desc: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("value")
    var value: String = ""
)
