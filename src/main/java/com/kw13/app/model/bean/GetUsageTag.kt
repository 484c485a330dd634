/*
 * Turns tag lists keyed by a type code into named tag groups, looking up each code's name in
 * typeMap.
 */
package com.kw13.app.model.bean

/**
 * 获取常用标签
 */
class GetUsageTag {
    lateinit var usages: LinkedHashMap<String, List<CommentTag>>
    lateinit var typeMap: HashMap<String, String>

    /**
     * Keeps the insertion order of usages and drops any key missing from typeMap. For example,
     * usages {Dosage:[a], X:[b]} with typeMap {Dosage:"Amount"} yields one group built from
     * "Amount" and [a]. Both lateinit maps must be set before this call.
     */
    fun toCommentTagGroup(): List<CommentTagGroup> {
        return usages.map {
            val key = it.key
            val value = typeMap[key]
            if (null == value) {
                null
            } else {
                CommentTagGroup(value, it.value)
            }
        }.filterNotNull()
    }

    companion object {
        const val MEDICINE_DOSAGE = "Dosage"//用量评论
        const val MEDICINE_USAGE_FREQUENCY = "UsageFrequency"//用法评论频率
        const val MEDICINE_USAGE_UNIT = "UsageUnit"//用法评论单位
        const val MEDICINE_USAGE_METHOD = "UsageMethod"//用法评论方法
        const val MEDICINE_METHOD = "Decoction"//煎法
        const val MEDICINE_TIME = "UsingTime"//服用时机
        const val MEDICINE_TABOO = "UsingRule"//用药禁忌
        const val ORA_USE_USAGE = "PresOralUseUsage"//内服剂型-用法用量
        const val EXTERNAL_USE_USAGE = "PresExternalUseUsage"//外用剂型-用法用量
        const val OTHER = "FrequentlyUsage"//常用标签
    }
}
