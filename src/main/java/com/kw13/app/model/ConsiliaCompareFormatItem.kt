/*
 * Pairs an integer item type with named entries, each holding optional text and images.
 */
package com.kw13.app.model

data class ConsiliaCompareFormatItem(
        val itemType: Int,
        val datas: List<Item>
) {
    data class Item(
            val name: String,
            var value: String? = null,
            var imgs: List<String> = emptyList()
    )

}
