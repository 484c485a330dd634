/*
 * Holds three nullable lists of strings, each null until assigned.
 */
package com.kw13.app.model.bean

class Effect {
    var AdverseReactions //不良反应
            : List<String>? = null
    var BannedMatter //禁忌事项
            : List<String>? = null
    var MedicalEffect
            : List<String>? = null
}
