@file:JvmName("SafeForms")

package com.kw13.app.extensions

// The function forms in which the prescription screens call the extensions of Safe.kt.

fun safeToInt(value: String?): Int = value.safeToInt()

fun safeToDouble(value: String?): Double = value.safeToDouble()

fun trimLineBreak(value: String): String = value.trimLineBreak()

fun safeValue(value: String?, defaultValue: String): String = value.safeValue(defaultValue)

fun safeValueWhitNoEmpty(value: String?, defaultValue: String = ""): String = value.safeValueWhitNoEmpty(defaultValue)
