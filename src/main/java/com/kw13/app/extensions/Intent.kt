/*
 * Builds an Intent whose extras come from key-value pairs, choosing the putExtra overload that
 * matches each value's runtime type so one call can take mixed values.
 */
package com.kw13.app.extensions

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

public inline fun intentOf(vararg pairs: Pair<String, Any?>): Intent {
    val intent = Intent()
    for ((k, v) in pairs) {
        // Branch order matters: the Array branch comes before Serializable because Java arrays are
        // Serializable, and CharSequence comes first so a String goes through the CharSequence
        // overload rather than the Serializable one.
        when (v) {
            null -> intent.putExtra(k, null as String?) // Any? is nullable so the null needs to be cast explicitly
            is Int -> intent.putExtra(k, v)
            is Byte -> intent.putExtra(k, v)
            is Char -> intent.putExtra(k, v)
            is Long -> intent.putExtra(k, v)
            is Float -> intent.putExtra(k, v)
            is Short -> intent.putExtra(k, v)
            is Double -> intent.putExtra(k, v)
            is Boolean -> intent.putExtra(k, v)
            is Bundle -> intent.putExtra(k, v)
            is IntArray -> intent.putExtra(k, v)
            is ByteArray -> intent.putExtra(k, v)
            is CharArray -> intent.putExtra(k, v)
            is LongArray -> intent.putExtra(k, v)
            is FloatArray -> intent.putExtra(k, v)
            is DoubleArray -> intent.putExtra(k, v)
            is BooleanArray -> intent.putExtra(k, v)
            is ShortArray -> intent.putExtra(k, v)
            is CharSequence -> intent.putExtra(k, v)
            is Parcelable -> intent.putExtra(k, v)
            is Array<*> -> when {
                // Component types are tested from most specific to least. An Array<String> also
                // passes the CharSequence and Serializable checks, so String is tested before
                // CharSequence to reach the String-array overload.
                v.isArrayOf<Parcelable>() -> {
                    @Suppress("UNCHECKED_CAST")
                    intent.putExtra(k, v as Array<Parcelable>)
                }
                v.isArrayOf<String>() -> {
                    @Suppress("UNCHECKED_CAST")
                    intent.putExtra(k, v as Array<String>)
                }
                v.isArrayOf<CharSequence>() -> {
                    @Suppress("UNCHECKED_CAST")
                    intent.putExtra(k, v as Array<CharSequence>)
                }
                // Other arrays whose component type is Serializable are stored as one Serializable
                // extra. An Array<Any> fails this check, because Object is not Serializable, and
                // falls to the throw below.
                v.isArrayOf<Serializable>() -> intent.putExtra(k, v as Serializable)
                else -> throw IllegalArgumentException("Illegal value array type ${v.javaClass.componentType.canonicalName} for key \"$k\"")
            }
            is Serializable -> intent.putExtra(k, v)
        }
    }
    return intent
}
