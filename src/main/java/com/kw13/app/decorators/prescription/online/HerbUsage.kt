/*
 * Maps each herb preparation method name to a HerbUsage holding its internal and external usage
 * labels, dosage kind and estimate kind. It also turns a herb weight plus a four-number spec array
 * into an estimated count, returned as text. The companion builds herbUsageMap once from herbNames
 * by index, and getHerbUsage falls back to defaultUsage. estimateDay chooses a loss range, a
 * produce rate or a fixed 0.75 factor from estimate and its arguments, then passes each numeric
 * path through calculateAmount, directly or via estimateRange. The companion also builds a
 * specification tip from HerbsPageData, as coloured markup text or as a SpannableString, both
 * through buildSpecification.
 */
package com.kw13.app.decorators.prescription.online

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.zenlenix.utils.lang.StringUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.formatRoundHalfUp

class HerbUsage(
        val usageIn: Usage,// 服用方法(内服\冲服)
        val usageOut: Usage,// 服用方法(外用)
        val dosage: Int,// 计量方式 (20g\20%\座)
        val estimate: Int//炮制出材率
) {

    /**
     * Returns null when no estimate can be made; otherwise returns a single count such as "9" or a
     * range such as "3-6".
     */
    fun estimateDay(weight: Float, data: IntArray/*维纲网袋*/, lossMin: Int, lossMax: Int, produceRate:Int): String? {
        // Requiring four nonzero entries also keeps data[2] and data[3], the divisor factors in
        // calculateAmount, away from zero.
        if (data.size != 4 || data.any { it == 0 }) {//没网纲不估算
            return null
        }

        if (estimate == Estimate.TYPE_1 || estimate == Estimate.TYPE_3) {//加减法
            // Both bounds must be nonzero; if only one is set, the code falls through to the
            // produce rate or the table below.
            if (lossMin != 0 && lossMax != 0) {//获取到范围则根据范围估算
                return estimateRange(this, weight, data, lossMin, lossMax)
            }
        }

        // produceRate is a percentage, for example weight 10, data[0] 2 and rate 80 give 10*2*0.8
        // = 16 before calculateAmount.
        return if (produceRate > 0) {
            val calculateItem = weight * data[0] * (produceRate / 100f)
            calculateAmount(this, calculateItem, data).toString()
        } else {
            when {//无法获取范围 则查表
                // This branch is reached only when the loss range was incomplete, so these two
                // kinds use a fixed 75% yield instead.
                estimate == Estimate.TYPE_1 || estimate == Estimate.TYPE_3 -> calculateAmount(this, weight * data[0] * 0.75f, data).toString()
                // With no loss range, TYPE_2 and TYPE_4 use built-in loss percentages, and every
                // other estimate kind, including TYPE_EMPTY, yields null.
                lossMin == 0 && lossMax == 0 -> when (estimate) {//根据炮制方法得估算成数
                    Estimate.TYPE_2 -> estimateRange(this, weight, data, 50, 70)
                    Estimate.TYPE_4 -> estimateRange(this, weight, data, 10, 30)
                    else -> null
                }
                else -> estimateRange(this, weight, data, lossMin, lossMax)//根据范围进行估算
            }
        }
    }

    fun getUsageText(usageType: Int): String {
        return if (usageType == Usage.TYPE_IN) "服用" else "使用"
    }

    /**
     * getUsageText compares against TYPE_IN, so a Usage of type TYPE_OUT is described with the
     * second wording.
     */
    class Usage(val type: Int, //类型:内服 外用
                val name: String) {//名称: 内服 冲服 外用
        companion object {
            const val TYPE_IN = 0
            const val TYPE_OUT = 1

            const val TYPE_TEXT_IN = "内服"
            const val TYPE_TEXT_IN_TEA = "冲服"
            const val TYPE_TEXT_OUT = "外用"

            /**
             * Only the exact external text maps to TYPE_OUT; null and every other name give
             * TYPE_IN.
             */
            fun getType(typeName: String?): Int {
                return when (typeName) {
                    TYPE_TEXT_OUT -> TYPE_OUT
                    else -> TYPE_IN
                }
            }
        }
    }

    object Dosage {
        const val TYPE_1 = 0 //20g
        const val TYPE_2 = 1 //20%
        const val TYPE_3 = 2 //座
    }

    object Estimate {
        const val TYPE_EMPTY = -1 //空
        const val TYPE_1 = 0 //加减法
        const val TYPE_2 = 1
        const val TYPE_3 = 2
        const val TYPE_4 = 4
    }

    companion object {
        /**
         * Index positions matter: the init block, getSpecificationName and isDosageTypeLoss all
         * refer to entries by index, so reordering changes their results.
         */
        val herbNames = listOf("自煎", "代煎", "颗粒", "汤包", "茶包", "打粉", "膏方/罐", "膏方/包", "素丸", "小蜜丸", "浓缩丸", "水蜜丸", "大蜜丸", "胶囊", "超微粉")

        val herbUsageMap: Map<String, HerbUsage>

        val defaultUsage: HerbUsage

        /**
         * Runs after herbNames is initialised because Kotlin runs property initialisers and init
         * blocks in declaration order.
         */
        init {
            val inUsage = Usage(Usage.TYPE_IN, Usage.TYPE_TEXT_IN)
            val inTeaUsage = Usage(Usage.TYPE_IN, Usage.TYPE_TEXT_IN_TEA)
            val outUsage = Usage(Usage.TYPE_OUT, Usage.TYPE_TEXT_OUT)

            val map = HashMap<String, HerbUsage>()
            // The -1 estimate equals Estimate.TYPE_EMPTY, so estimateDay returns null for these
            // methods unless a produce rate or a full loss range is supplied.
            map[herbNames[0]] = HerbUsage(inUsage, outUsage, Dosage.TYPE_1, -1)
            map[herbNames[1]] = HerbUsage(inUsage, outUsage, Dosage.TYPE_3, -1)
            map[herbNames[2]] = HerbUsage(inUsage, outUsage, Dosage.TYPE_3, -1)
            map[herbNames[3]] = HerbUsage(inUsage, outUsage, Dosage.TYPE_3, -1)
            map[herbNames[4]] = HerbUsage(inTeaUsage, outUsage, Dosage.TYPE_3, -1)
            map[herbNames[5]] = HerbUsage(inUsage, outUsage, Dosage.TYPE_2, Estimate.TYPE_4)
            map[herbNames[6]] = HerbUsage(inUsage, outUsage, Dosage.TYPE_2, Estimate.TYPE_2)
            map[herbNames[7]] = HerbUsage(inUsage, outUsage, Dosage.TYPE_2, Estimate.TYPE_2)
            map[herbNames[8]] = HerbUsage(inUsage, outUsage, Dosage.TYPE_2, Estimate.TYPE_1)
            map[herbNames[9]] = HerbUsage(inUsage, outUsage, Dosage.TYPE_2, Estimate.TYPE_1)
            map[herbNames[10]] = HerbUsage(inUsage, outUsage, Dosage.TYPE_2, Estimate.TYPE_1)
            map[herbNames[11]] = HerbUsage(inUsage, outUsage, Dosage.TYPE_2, Estimate.TYPE_1)
            map[herbNames[12]] = HerbUsage(inUsage, outUsage, Dosage.TYPE_2, Estimate.TYPE_3)
            map[herbNames[13]] = HerbUsage(inUsage, outUsage, Dosage.TYPE_2, Estimate.TYPE_4)
            map[herbNames[14]] = HerbUsage(inUsage, outUsage, Dosage.TYPE_2, Estimate.TYPE_4)

            herbUsageMap = map
            defaultUsage = HerbUsage(inUsage, outUsage, Dosage.TYPE_1, Estimate.TYPE_EMPTY)
        }

        /**
         * Example with data [2,3,5,1] and weight 15: base is 5, so count is 15*3/5 = 9; with
         * TYPE_3 the divisor is 50, giving 0.9.
         */
        fun calculateAmount(usage: HerbUsage, weight: Float, data: IntArray): Int {
            val base = data[3] * data[2]
            val divisor = if (usage.estimate == Estimate.TYPE_3) {
                base * 10
            } else {
                base
            }
            // toInt truncates toward zero, so 0.9 becomes 0 before the floor below is applied.
            val count = (weight * data[1] / divisor).toInt()

            return when {
                // The result has a floor of 1, so a tiny weight still estimates one unit.
                count < 1 -> 1
                else -> count
            }
        }

        fun estimateRange(usage: HerbUsage, weight: Float, data: IntArray, lossMin: Int, lossMax: Int): String? {
            // The larger loss gives the smaller weight; with data[0] 2, weight 10 and losses
            // 50-70, min is 6 and max is 10, which gives "3-6" for data [2,3,5,1].
            val min = data[0] * weight * (100 - lossMax) / 100
            val max = data[0] * weight * (100 - lossMin) / 100
            val pre = calculateAmount(usage, min, data)
            val end = calculateAmount(usage, max, data)
            return when {
                pre == 0 && end == 0 -> null
                pre == 0 && end != 0 -> "$end"
                pre == end -> "$pre"
                else -> "$pre-$end"
            }
        }

        /**
         * Returns a triple of strings representing the specification text with the following components:
         * 1. The formatted weight of the herb
         * 2. The name of the specification
         * 3. The rebate range of the specification
         *
         * @param data The herbs page data used to build the specification
         * @return A triple of strings or null if the specification name is invalid
         */
        private fun buildSpecification(data: HerbsPageData): Triple<String, String, String>? {
            // getSpecificationName returns null only for a null methodName, so only that case ends
            // here.
            val name = getSpecificationName(data.methodName) ?: return null
            val prewWeightText = data.specificationsMinWeight.formatRoundHalfUp(1)
            val weightText = data.specificationsMaxWeight.formatRoundHalfUp(1)
            // When both weights format to the same text, a single weight is shown and only
            // specificationsWeightMin is used for the rebate, even if specificationsWeightMax
            // differs.
            val (spanWeightText, rebateText) = if (prewWeightText == weightText) {
                Pair(
                    first = prewWeightText + "g",
                    second = data.specificationsWeightMin.toString() + "%"
                )
            } else {
                Pair(
                    first = prewWeightText + "g" + "-" + weightText + "g",
                    second = data.specificationsWeightMin.toString() + "%" + "-" + data.specificationsWeightMax.toString() + "%"
                )
            }
            return Triple(spanWeightText, name, rebateText)
        }

        fun getHerbUsage(name: String?): HerbUsage {
            return if (name == null) {
                defaultUsage
            } else {
                herbUsageMap[name] ?: defaultUsage
            }
        }

        /**
         * Both paste-type entries share one display name; other names pass through unchanged.
         */
        fun getSpecificationName(methodName: String?): String? {
            return when (methodName) {
                herbNames[6], herbNames[7] -> "制膏"
                else -> methodName
            }
        }

        /**
         * The weight and rebate segments are each passed through StringUtils.changeColor with the
         * same colour, and the name is placed directly after the weight.
         */
        fun getSpecificationTextHtml(data: HerbsPageData): CharSequence? {
            val (spanWeightText, name, rebateText) = buildSpecification(data) ?: return null
            val color = "#69B991"
            return "预计总重量：" + StringUtils.changeColor(color, spanWeightText) + name + "会减少药材总重量" +
                    StringUtils.changeColor(color, rebateText)
        }

        fun getSpecificationTextSpan(data: HerbsPageData): CharSequence? {
            val (spanWeightText, name, rebateText) = buildSpecification(data) ?: return null
            // The offsets assume the herbs_specifications_tip template has 6 characters before the
            // weight, then the name directly after it, then 9 characters before the rebate. For
            // example, "12.3g" and a two-character name give spans 6-11 and 22-25. If the template
            // text changes, the colours land on the wrong characters.
            val preStart = 6
            val preEnd = preStart + spanWeightText.length
            val start = preEnd + 9 + name.length
            val end = +start + rebateText.length
            val color = ContextCompat.getColor(DoctorApp.getInstance(), R.color.specifications_weight)
            val text = DoctorApp.getInstance().getString(R.string.herbs_specifications_tip, spanWeightText, name, rebateText)
            return SpannableString(text).apply {
                setSpan(ForegroundColorSpan(color), preStart, preEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        /**
         * Because && binds tighter than ||, the last clause reduces to a match on entry 12, so the
         * result is true exactly for entries 5 through 12.
         */
        fun isDosageTypeLoss(methodName: String?): Boolean {
            return methodName == herbNames[5] ||
                    methodName == herbNames[6] ||
                    methodName == herbNames[7] ||
                    methodName == herbNames[8] ||
                    methodName == herbNames[9] ||
                    methodName == herbNames[10] ||
                    methodName == herbNames[11] ||
                    methodName == herbNames[12] && methodName != herbNames[13]
        }
    }

}
