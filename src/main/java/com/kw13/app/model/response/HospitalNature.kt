/*
 * Adapts a key/name pair to DialogItem, showing the name and using the key as the value, with no
 * tip and never selected.
 */
package com.kw13.app.model.response

import com.kw13.app.model.bean.DialogItem

data class HospitalNature(
        val key: String,
        val name: String
):DialogItem{
    override fun getItemName(): String {
        return name
    }

    override fun getItemValue(): String {
        return key
    }

    override fun getItemTip(): String? {
        return null
    }

    override fun isSelected(): Boolean {
        return false
    }
}
