/*
 * Gson-mapped video-sending settings: an enable switch, an optional max and a list of accepted
 * MIME types, all Serializable.
 */
package com.kw13.app.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SendVideoConfig (
        @SerializedName("enable")
        var enable: Boolean = false, // 视频发送开关
        @SerializedName("max")
        var max: Int? = null,
        @SerializedName("mime")
        var mime: List<String> = listOf()
) : Serializable
