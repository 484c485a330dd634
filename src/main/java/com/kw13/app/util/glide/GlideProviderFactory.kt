/*
 * Hands the imageloader library a new GlideImageLoaderProvider on each call, so image loading runs
 * through Glide.
 */
package com.kw13.app.util.glide

import com.zenlenix.imageloader.ImageLoaderProvider
import com.zenlenix.imageloader.ImageLoaderProviderFactory

class GlideProviderFactory : ImageLoaderProviderFactory {

    override fun getImageLoaderProvider(): ImageLoaderProvider {
        return GlideImageLoaderProvider()
    }
}
