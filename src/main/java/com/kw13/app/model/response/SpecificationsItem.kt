/*
 * Adapts one option string to DialogItem, using it as both name and value, with no tip and never
 * selected.
 */
package com.kw13.app.model.response

import com.kw13.app.model.bean.DialogItem

class SpecificationsItem(val name: String) : DialogItem {
    override fun getItemName(): String = name
    override fun getItemValue(): String = name
    override fun getItemTip(): String? = null
    override fun isSelected(): Boolean {
        return false
    }
}
