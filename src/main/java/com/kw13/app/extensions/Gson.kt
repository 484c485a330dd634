/*
 * JSON helpers that use GsonUtils' shared Gson; a null string parses to null.
 */
package com.kw13.app.extensions

import com.zenlenix.utils.GsonUtils
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

inline fun <reified T> String?.parseJson(): T? {
    return this?.let {
        // Keeps the full generic T, such as List<Item>.
        val type: Type = object : TypeToken<T>() {}.type
        GsonUtils.getGson().fromJson(this, type)
    }
}

fun Any.toJson(): String {
    return GsonUtils.getGson().toJson(this)
}
