package com.kw13.app.extensions

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Rounds half up to [scale] decimals and keeps them all (prices): 2.5 -> "2.50".
 */
fun Number.formatRoundHalfUp(scale: Int = 2): String =
    BigDecimal(toString()).setScale(scale, RoundingMode.HALF_UP).toPlainString()

@JvmName("formatRoundHalfUpOf")
fun formatRoundHalfUp(value: Number, scale: Int = 2): String = value.formatRoundHalfUp(scale)

/**
 * Three decimals, for unit prices: 0.1234 -> "0.123".
 */
fun formatRoundHalfUpThree(value: Number): String = value.formatRoundHalfUp(3)

/**
 * Rounds half up to [scale] decimals and drops trailing zeros (weights, amounts): 2.50 -> "2.5", 3.0 -> "3".
 */
fun Number.formatNoZero(scale: Int = 2): String =
    BigDecimal(toString()).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

@JvmName("formatNoZeroOf")
fun formatNoZero(value: Number, scale: Int = 2): String = value.formatNoZero(scale)

/**
 * At most two decimals, no trailing zeros.
 */
fun getDecimalFormat(): DecimalFormat = DecimalFormat("0.##").apply { roundingMode = RoundingMode.HALF_UP }

/**
 * At most three decimals, no trailing zeros.
 */
fun getDecimalFormatThree(): DecimalFormat = DecimalFormat("0.###").apply { roundingMode = RoundingMode.HALF_UP }

val decimalFormatThree: DecimalFormat
    @JvmName("decimalFormatThreeValue")
    get() = getDecimalFormatThree()

/**
 * True when the value has no fractional part: 3.0 -> true, 2.5 -> false.
 */
fun Number.isInteger(): Boolean = BigDecimal(toString()).stripTrailingZeros().scale() <= 0

@JvmName("isIntegerOf")
fun isInteger(value: Number): Boolean = value.isInteger()
