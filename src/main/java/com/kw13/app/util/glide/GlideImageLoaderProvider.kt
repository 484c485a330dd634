/*
 * Adapts Glide to the imageloader library's ImageLoaderProvider interface. A single
 * RequestManagerProvider object forwards every host type to GlideApp.with. Each getter builds a
 * fresh typed loader around that shared object, so all loaders obtain their RequestManager the
 * same way.
 */
package com.kw13.app.util.glide

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zenlenix.imageloader.BaseImageLoader
import com.zenlenix.imageloader.BitmapImageLoader
import com.zenlenix.imageloader.DrawableImageLoader
import com.zenlenix.imageloader.FileImageLoader
import com.zenlenix.imageloader.GifImageLoader
import com.zenlenix.imageloader.ImageLoad
import com.zenlenix.imageloader.ImageLoaderProvider
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.gif.GifDrawable
import java.io.File

class GlideImageLoaderProvider : ImageLoaderProvider {
    /**
     * Created once per GlideImageLoaderProvider. GlideApp.with ties requests to the lifecycle of
     * the given activity, fragment or view, and Glide resolves a plain Context to its activity or
     * to the application.
     */
    private val provider =
        object : BaseImageLoader.RequestManagerProvider {
            override fun with(fragmentActivity: FragmentActivity): RequestManager {
                return GlideApp.with(fragmentActivity)
            }

            override fun with(activity: Activity): RequestManager {
                return GlideApp.with(activity)
            }

            override fun with(view: View): RequestManager {
                return GlideApp.with(view)
            }

            override fun with(context: Context): RequestManager {
                return GlideApp.with(context)
            }

            override fun with(fragment: Fragment): RequestManager {
                return GlideApp.with(fragment)
            }
        }

    /**
     * A new loader is returned on each call, and none is kept here.
     */
    override fun getBitmapImageLoader(): ImageLoad<Bitmap> {
        return BitmapImageLoader(provider)
    }

    override fun getDrawableImageLoader(): ImageLoad<Drawable> {
        return DrawableImageLoader(provider)
    }

    override fun getFileImageLoader(): ImageLoad<File> {
        return FileImageLoader(provider)
    }

    override fun getGifImageLoader(): ImageLoad<GifDrawable> {
        return GifImageLoader(provider)
    }

}
