/*
 * Formats a herb as its id and origin_weight joined by a colon, e.g. "7:10".
 */
package com.kw13.app.decorators.prescription.choose

import com.kw13.app.model.bean.HerbsBean

/**
 * 把草药格式化为 "id:原始重量"。
 */
class HerbIdOriginWeightFormatter : Function1<HerbsBean, CharSequence> {
    override fun invoke(it: HerbsBean): CharSequence = "${it.id}:${it.origin_weight}"

    companion object {
        /**
         * Shared instance; the formatter keeps no state.
         */
        val FORMATTER = HerbIdOriginWeightFormatter()
    }
}
