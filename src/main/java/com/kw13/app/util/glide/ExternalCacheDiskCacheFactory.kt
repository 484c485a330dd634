/*
 * Builds a Glide disk LRU cache factory whose directory comes from the lambda passed to
 * DiskLruCacheFactory. It uses the external cache directory when that exists and is writable,
 * otherwise the internal one, plus a named subdirectory when a name is given.
 */
package com.kw13.app.util.glide

import android.content.Context
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import com.kw13.app.extensions.isNotNullOrEmpty
import java.io.File

/**
 * Glide 保存到外部存储空间
 */
class ExternalCacheDiskCacheFactory @JvmOverloads constructor(
    context: Context,
    diskCacheName: String = DiskCache.Factory.DEFAULT_DISK_CACHE_DIR,
    diskCacheSize: Long = DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE.toLong()
) : DiskLruCacheFactory({
    // 外部缓存目录不可用时回退到内部缓存目录
    var cacheDirectory = context.externalCacheDir
    if (cacheDirectory?.canWrite() != true) {
        cacheDirectory =
            context.cacheDir
    }
    if (diskCacheName.isNotNullOrEmpty()) {
        cacheDirectory = File(cacheDirectory, diskCacheName)
    }
    cacheDirectory!!
}, diskCacheSize) {

    // Lets callers set only the size, which the JvmOverloads constructors cannot do because they
    // can only drop trailing parameters.
    constructor(context: Context, diskCacheSize: Long) : this(
        context,
        DiskCache.Factory.DEFAULT_DISK_CACHE_DIR,
        diskCacheSize
    )
}
