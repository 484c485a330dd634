/*
 * Describes one interrogation form type using nullable string fields; whether its type tip shows
 * depends only on abbr, checked with isNotNullOrEmpty.
 */
package com.kw13.app.model.response

import com.kw13.app.extensions.isNotNullOrEmpty

/**
 * 问诊单类型
 */
class InterrogationType {
    var abbr: String? = null
    var id /*ID*/: String? = null
    var type /*问诊单类型*/: String? = null
    var icon /*图标*/: String? = null
    var name /*名称*/: String? = null
    var is_default /*是否默认选中*/: String? = null

    fun showTypeTip(): Boolean {
        return abbr.isNotNullOrEmpty()
    }
}
