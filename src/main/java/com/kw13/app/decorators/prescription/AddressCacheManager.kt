/*
 * Keeps an address JSON string in the file address.json under the app's external files directory,
 * and uses two preference longs to decide whether that file is still fresh. saveUpdateTime stores
 * an update time. saveCache writes the file and then copies that update time into the fetch time.
 * loadCache returns the file text only while the fetch time is not below the update time, and null
 * otherwise.
 */
package com.kw13.app.decorators.prescription

import android.content.Context
import com.zenlenix.utils.FileUtils
import com.zenlenix.utils.PreferencesUtils
import com.zenlenix.utils.PreferencesUtils2
import java.io.File
import java.nio.charset.StandardCharsets

class AddressCacheManager(val ctx: Context) {
    //判断是否过期
    val isCacheExpire: Boolean
        get() = PreferencesUtils.getLong(
            ctx,
            "address_fetch_time",
            -1L
        ) < PreferencesUtils.getLong(
            ctx, "address_update_time", 0L
        )

    //加载缓存
    fun loadCache(): String? {
        var json: String? = null
        // Before any save the stored fetch time defaults to -1 and the update time to 0, and -1 <
        // 0, so the cache counts as expired and null is returned.
        if (!isCacheExpire) {
            val f = File(ctx.getExternalFilesDir(null), "address.json")
            if (f.exists()) {
                json = FileUtils.readFile(f.absolutePath, StandardCharsets.UTF_8.name()).toString()
            }
        }
        return json
    }

    //保存缓存
    fun saveCache(json: String) {
        val success =
            FileUtils.writeFile(File(ctx.getExternalFilesDir(null), "address.json").absolutePath, json)
        if (success) {
            val timeLong =
                PreferencesUtils.getLong(
                    ctx,
                    "address_update_time",
                    0L
                )
            // If saveUpdateTime never stored a positive value, the file is still written but the
            // fetch time is not set, so the cache keeps reading as expired.
            if (timeLong > 0) {
                PreferencesUtils2.getDefaultSp(ctx)
                    .putLong("address_fetch_time", timeLong)
            }
        }
    }

    companion object {
        fun saveUpdateTime(ctx: Context, time: Long) {
            PreferencesUtils2.getDefaultSp(ctx).putLong("address_update_time", time)
        }
    }
}
