/*
 * String helpers for null checks, Uri parsing, "Y" flags, and mapping sex values between display
 * text and the server codes M and F.
 */
package com.kw13.app.extensions

import android.net.Uri

fun String?.isNotNullOrEmpty(): Boolean {
    return this != null && this.isNotEmpty()
}

@JvmName("isNotNullOrEmptyOf")
fun isNotNullOrEmpty(value: String?): Boolean = value.isNotNullOrEmpty()

fun String?.toSafeUri(): Uri? {
    if (this.isNotNullOrEmpty()) {
        return Uri.parse(this!!)
    }
    return null
}

val String?.boolResult: Boolean get() = "Y" == this

/**
 * Unrecognised values, including null, fall back to 男, the same as "1".
 */
val String?.sex: String
    get() = when (this) {
        "男", "女" -> this
        "M" -> "男"
        "F" -> "女"
        "1" -> "男"
        else -> "男"
    }

/**
 * Unrecognised values, including null, fall back to M.
 */
fun String?.sexToServerData(): String {
    return when (this) {
        "M", "F" -> this
        "男" -> "M"
        "女" -> "F"
        "1" -> "M"
        else -> "M"
    }
}
