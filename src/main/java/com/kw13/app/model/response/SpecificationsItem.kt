package com.kw13.app.model.response

import com.kw13.app.model.bean.DialogItem

class SpecificationsItem(val name: String) : DialogItem {
    override val itemName: String
        get() = name
    override val itemValue: String
        get() = name
    override val itemTip: String?
        get() = null
    /**
     * Never reports itself selected; the name serves as both label and value.
     */
    override fun isSelected(): Boolean {
        return false
    }
}
