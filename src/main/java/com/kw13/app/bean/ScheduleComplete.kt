package com.kw13.app.bean

import com.google.gson.annotations.SerializedName

/**
 * 结束看诊
 */
data class ScheduleComplete(
        @SerializedName("need_sure")
        var needSure: Boolean = false
)
