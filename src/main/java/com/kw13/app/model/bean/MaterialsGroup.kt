/*
 * Groups SubsidiaryMaterials items under a class key, with Gson mapping the JSON class_name field
 * onto title.
 */
package com.kw13.app.model.bean

import com.google.gson.annotations.SerializedName

data class MaterialsGroup(
        val class_key: String,

        @SerializedName("class_name")
        val title: String,

        val items: List<SubsidiaryMaterials>
)
