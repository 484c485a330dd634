/*
 * Presents a percentage rate as a selectable DialogItem, labelled like 15% and valued as 15.
 */
package com.kw13.app.model.bean

data class IndependentRateItem(
        val rate: Int,
        val hasSelected: Boolean,
        var recommendedRate: Int = -1
): DialogItem {

    override fun getItemName(): String {
        return "$rate%"
    }

    override fun getItemTip(): String? {
        // A value of -1 means no recommendation, so no rate gets the tip.
        if (recommendedRate != -1) {
            if (rate == recommendedRate) {
                return "（推荐）"
            }
        }
        return null
    }

    override fun getItemValue(): String = rate.toString()

    override fun isSelected(): Boolean = hasSelected
}
