/*
 * Gson model of home tab configuration with an auxiliary and a common group. Each group splits its
 * TabData entries into shown and hidden lists and carries a showMin count that defaults to 3.
 */
package com.kw13.app.bean

import com.google.gson.annotations.SerializedName

data class HomeTab(
    @SerializedName("auxiliary")
    var auxiliary: Auxiliary = Auxiliary(),
    @SerializedName("common")
    var common: Common = Common(),
    @SerializedName("type")
    var type: String = ""
) {
    /**
     * Auxiliary and Common have identical fields and JSON keys but remain separate types, so they
     * are not interchangeable.
     */
    data class Auxiliary(
        @SerializedName("hidden")
        var hidden: List<TabData> = listOf(),
        @SerializedName("show")
        var show: List<TabData> = listOf(),
        @SerializedName("show_min")
        var showMin: Int = 3
    )

    data class Common(
        @SerializedName("hidden")
        var hidden: List<TabData> = listOf(),
        @SerializedName("show")
        var show: List<TabData> = listOf(),
        @SerializedName("show_min")
        var showMin: Int = 3
    )

    /**
     * canHidden arrives as a string rather than a boolean, and icon as an Int; defaults fill any
     * absent keys.
     */
    data class TabData(
        @SerializedName("can_hidden")
        var canHidden: String = "",
        @SerializedName("key")
        var key: String = "",
        @SerializedName("icon")
        var icon: Int = 0,
        @SerializedName("name")
        var name: String = "",
        @SerializedName("type")
        var type: String = ""
    )
}
