/*
 * Wraps a quick-reply category's label and value as a parcelable dialog item, passing both through
 * safeValue and reporting no tip.
 */
package com.kw13.app.model.response

import android.os.Parcelable
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.DialogItem
import kotlinx.android.parcel.Parcelize

@Parcelize
data class QuickReplyClassify(
        var explain: String,
        var value: String
) : DialogItem, Parcelable {
    override fun getItemName(): String {
        return explain.safeValue()
    }

    override fun getItemValue(): String {
        return value.safeValue()
    }

    override fun getItemTip(): String? {
        return null
    }

    /**
     * Always false, so every category shows as unselected.
     */
    override fun isSelected(): Boolean {
        return false
    }
}
