/*
 * Gson-mapped herb edit options: similar HerbsBean entries and special manufacture strings, both
 * defaulting to empty lists.
 */
package com.kw13.app.bean

import com.google.gson.annotations.SerializedName
import com.kw13.app.model.bean.HerbsBean

data class HerbEditOptions(
    @SerializedName("similar_herbs")
    var similarHerbs: List<HerbsBean> = ArrayList(),
    @SerializedName("special_manufactures")
    var specialManufactures: List<String> = ArrayList()
)
