@file:JvmName("StringForms")

package com.kw13.app.extensions

import com.kw13.app.DoctorApp
import com.zenlenix.utils.DisplayUtils

// The function forms in which callers read the String extension properties `sex` and `boolResult`.

@JvmName("sexOf")
fun getSex(sex: String?): String = sex.sex

@JvmName("sexText")
fun String?.getSex(): String = this.sex

@JvmName("boolResultOf")
fun String?.getBoolResult(): Boolean = this.boolResult

// The function forms of the safeValue extensions (Safe.kt), as most callers write them.
fun safeValue(value: String?, defaultValue: String = ""): String = value.safeValue(defaultValue)

fun safeValue(value: Int?): Int = value.safeValue()

// The receiver form of `dip2px(dp)` (View.kt) that callers write: `16.dip2px()`.
@JvmName("dip2pxOf")
fun Int.dip2px(): Int = DisplayUtils.dip2px(DoctorApp.getInstance(), this)
