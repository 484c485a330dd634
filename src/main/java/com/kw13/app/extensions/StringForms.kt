@file:JvmName("StringForms")

package com.kw13.app.extensions

// The function forms in which callers read the String extension properties `sex` and `boolResult`.

@JvmName("sexOf")
fun getSex(sex: String?): String = sex.sex

@JvmName("sexText")
fun String?.getSex(): String = this.sex

@JvmName("boolResultOf")
fun String?.getBoolResult(): Boolean = this.boolResult
