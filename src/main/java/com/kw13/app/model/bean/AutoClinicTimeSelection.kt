/*
 * Dialog list entry that shows only its name and carries no value, no tip and no selection.
 */
package com.kw13.app.model.bean

data class AutoClinicTimeSelection(val name: String) : DialogItem {
    override fun getItemName(): String = name

    override fun getItemValue(): String = ""

    override fun getItemTip(): String? = null

    override fun isSelected(): Boolean {
        return false
    }
}
