/*
 * Configures the app-wide Glide instance. Default requests prefer RGB_565 decoding and cache both
 * source and transformed data on disk. The bitmap pool and memory cache each get 16 MiB, the disk
 * cache comes from ExternalCacheDiskCacheFactory, only errors are logged, and manifest-declared
 * modules are not parsed.
 */
package com.kw13.app.util.glide

import android.content.Context
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.MemoryCategory
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class GlideConfiguration : AppGlideModule() {

    /**
     * 1024 * 1024 * 16 = 16,777,216 bytes, used as the size of both the bitmap pool and the memory
     * cache.
     */
    private val memoryCacheSize = 1024 * 1024 * 16L

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // RGB_565 takes 2 bytes per pixel instead of 4, so a 1000x1000 bitmap needs about 2 MB
        // rather than 4 MB.
        builder.setDefaultRequestOptions(
            //设置图片的解码格式
            RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        )
            //设置BitmapPool的缓存大小
            .setBitmapPool(LruBitmapPool(memoryCacheSize))
            //设置内存缓存的大小
            .setMemoryCache(LruResourceCache(memoryCacheSize))
            //设置磁盘缓存
            .setDiskCache(ExternalCacheDiskCacheFactory(context))
            //设置日志级别为ERROR
            .setLogLevel(Log.ERROR)
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        glide.setMemoryCategory(MemoryCategory.NORMAL)
    }
}
