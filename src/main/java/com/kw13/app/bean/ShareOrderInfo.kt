/*
 * Describes an order to share through a title, a share image and the mnpg id and path, all empty
 * strings by default.
 */
package com.kw13.app.bean

import com.google.gson.annotations.SerializedName

data class ShareOrderInfo(
        @SerializedName("mnpg_id")
        var mnpgId: String = "",
        @SerializedName("mnpg_path")
        var mnpgPath: String = "",
        @SerializedName("share_image")
        var shareImage: String = "",
        @SerializedName("title")
        var title: String = ""
)
