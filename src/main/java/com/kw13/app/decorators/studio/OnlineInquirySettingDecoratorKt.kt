/*
 * Formats a price for a TextView: null shows 未设置, zero shows 免费, anything else shows ¥price元.
 */
@file:JvmName("OnlineInquirySettingDecoratorKt")

package com.kw13.app.decorators.studio

import android.widget.TextView
import com.kw13.app.extensions.safeToDouble

//快速拿到费用显示
fun setPrice(view: TextView, price: String?) {
    val str = if (price != null) {
        if (price.safeToDouble() == 0.0) "免费" else "¥${price}元"
    } else {
        "未设置"
    }
    view.text = str
}
