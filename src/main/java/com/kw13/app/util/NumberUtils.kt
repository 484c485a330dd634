package com.kw13.app.util

/**
 * Numbers as Chinese numerals, as the visit names of a consultation record read them
 * (2 -> 二, 10 -> 十, 12 -> 十二, 20 -> 二十, 105 -> 一百零五).
 */
object NumberUtils {
    private val DIGITS = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
    private val UNITS = arrayOf("", "十", "百", "千")

    fun numberToChinese(number: Int): String {
        if (number == 0) return DIGITS[0]
        if (number < 0) return "负" + numberToChinese(-number)
        if (number >= 10000) {
            val high = number / 10000
            val low = number % 10000
            val lowText = if (low == 0) "" else (if (low < 1000) DIGITS[0] else "") + numberToChinese(low)
            return numberToChinese(high) + "万" + lowText
        }
        val digits = number.toString()
        val sb = StringBuilder()
        var pendingZero = false
        for (i in digits.indices) {
            val d = digits[i] - '0'
            val unit = digits.length - 1 - i
            if (d == 0) {
                pendingZero = sb.isNotEmpty()
                continue
            }
            if (pendingZero) {
                sb.append(DIGITS[0])
                pendingZero = false
            }
            // 10..19 read 十, 十一 … rather than 一十, 一十一
            if (!(d == 1 && unit == 1 && sb.isEmpty())) sb.append(DIGITS[d])
            sb.append(UNITS[unit])
        }
        return sb.toString()
    }
}
