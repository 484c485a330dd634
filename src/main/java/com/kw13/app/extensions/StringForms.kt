@file:JvmName("StringForms")

package com.kw13.app.extensions

// The function forms in which callers read the String extension properties `sex` and `boolResult`.

@JvmName("sexOf")
fun getSex(sex: String?): String = sex.sex

@JvmName("sexText")
fun String?.getSex(): String = this.sex

@JvmName("boolResultOf")
fun String?.getBoolResult(): Boolean = this.boolResult

// The function forms of the safeValue extensions (Safe.kt), as most callers write them.
fun safeValue(value: String?): String = value.safeValue()

fun safeValue(value: Int?): Int = value.safeValue()
