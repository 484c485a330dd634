package com.kw13.app.util

import android.os.Parcelable
import com.tencent.mmkv.MMKV

/**
 * Parcelables kept in the default MMKV store.
 */
object MMKVUtil {

    fun putParcelable(key: String, value: Parcelable?): Boolean {
        return if (value == null) MMKV.defaultMMKV().encode(key, null as String?) else MMKV.defaultMMKV().encode(key, value)
    }

    fun <T : Parcelable> getParcelable(key: String, clazz: Class<T>): T? {
        return MMKV.defaultMMKV().decodeParcelable(key, clazz)
    }
}
