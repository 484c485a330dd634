package com.kw13.app.bean

import com.google.gson.annotations.SerializedName

/**
 * OSS Config
 */
data class OSSConfig(
        @SerializedName("access_key_id")
        var accessKeyId: String = "",
        @SerializedName("access_key_secret")
        var accessKeySecret: String = "",
        @SerializedName("bucket")
        var bucket: String = "",
        @SerializedName("endpoint")
        var endpoint: String = "",
        @SerializedName("expire_time")
        var expireTime: Int = 0,
        @SerializedName("security_token")
        var securityToken: String = "",
        @SerializedName("region")
        var region: String = "",
        @SerializedName("path")
        var path: String = ""
)
