/*
 * Maps a JSON discount offer through Gson: an optional activity wraps Data, which pairs an
 * original name and price with a discounted one.
 */
package com.kw13.app.bean

import com.google.gson.annotations.SerializedName

data class PlasterDiscount (
        @SerializedName("activity")
        var activity: Data? = null
) {

    /**
     * Prices are strings, so any arithmetic must parse them first.
     */
    data class Data(
            @SerializedName("desc")
            var desc: String = "",
            @SerializedName("discount_name")
            var discountName: String = "",
            @SerializedName("discount_price")
            var discountPrice: String = "",
            @SerializedName("origin_name")
            var originName: String = "",
            @SerializedName("origin_price")
            var originPrice: String = "",
            @SerializedName("title")
            var title: String = ""
    )
}
