/*
 * Loads image URLs into an ImageView through Glide as a plain, rounded-corner or circular image,
 * chosen from data-binding attributes. The binding entry point picks one loader. Each loader first
 * clears the view's earlier request, then builds a request through buildRequest and adds its own
 * transform. clearCache empties Glide's memory cache on the calling thread and its disk cache on
 * an IO thread.
 */
package com.kw13.app.binding

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import androidx.databinding.BindingAdapter
import com.zenlenix.imageloader.ImageLoader
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.kw13.app.util.glide.GlideApp
import com.kw13.app.util.glide.GlideRequest
import kotlin.jvm.JvmStatic
import rx.Observable
import rx.schedulers.Schedulers

object ImageViewAttrAdapter {
    const val TYPE_DEFAULT = 0
    const val TYPE_ROUND_RECT = 1
    const val TYPE_CIRCLE = 2
    /**
     * Reused by every rounded-corner load instead of allocating a new transform per call.
     */
    private val centerCrop = CenterCrop()
    /**
     * When a placeholder is given it is also the error image, so a failed load shows the same
     * drawable; with null, neither is set. The path goes through ImageLoader.getRealImagePath
     * before loading.
     */
    private fun buildRequest(view: ImageView, path: String?, @DrawableRes placeholder: Drawable?): GlideRequest<Drawable> {
        var request = GlideApp.with(view).load(ImageLoader.getRealImagePath(path))
        if (placeholder != null) {
            request = request.placeholder(placeholder).error(placeholder)
        }
        return request
    }

    const val CROP_TYPE_DEFAULT = 0
    const val CROP_TYPE_CENTER_CROP = 1
    const val CROP_TYPE_CENTER_INSIDE = 2
    const val CROP_TYPE_FIT_CENTER = 3
    /**
     * All attributes are optional. A border width and colour given together always give a bordered
     * circle, whatever type says. Otherwise TYPE_CIRCLE gives a circle without a ring. Otherwise a
     * radius gives rounded corners and cropType is ignored. With none of these, a plain load uses
     * cropType. Example: type=1 and radius=8f go to loadRoundImage with 8f.
     */
    @BindingAdapter("url", "type", "placeholder", "radius", "border", "borderColor", "cropType", "cropView",
            requireAll = false)
    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?, type: Int?,
                  @DrawableRes placeholder: Drawable?, radius: Float?, @ColorInt border: Int?, @ColorInt borderColor: Int?, @IntRange(from = 0, to = 3) cropType: Int?, cropView: Boolean?) {
        if (border != null && borderColor != null) {
            loadCircleImage(imageView, url, placeholder, border, borderColor, cropView)
        } else {
            if (type == null || type != TYPE_CIRCLE) {
                if (radius != null) {
                    loadRoundImage(imageView, url, placeholder, radius, cropView)
                } else {
                    loadImage(imageView, url, placeholder, cropType)
                }
            } else {
                loadCircleImage(imageView, url, placeholder, border, borderColor, cropView)
            }
        }
    }

    fun loadImage(imageView: ImageView, url: String?,
                  @DrawableRes placeholder: Drawable? = null,
                  @IntRange(from = 0, to = 3) cropType: Int? = CROP_TYPE_DEFAULT) {
        // Cancels any earlier request on this view so a late result cannot overwrite the new
        // image.
        clearImage(imageView)
        var request = buildRequest(imageView, url, placeholder)
        // CROP_TYPE_DEFAULT, null or any value outside 1–3 adds no explicit transform.
        when {
            cropType == CROP_TYPE_CENTER_CROP -> {
                request = request.centerCrop()
            }
            cropType == CROP_TYPE_CENTER_INSIDE -> {
                request = request.centerInside()
            }
            cropType == CROP_TYPE_FIT_CENTER -> {
                request = request.fitCenter()
            }
        }
        request.into(imageView)
    }

    fun loadRoundImage(imageView: ImageView, url: String?, @DrawableRes placeholder: Drawable? = null, radius: Float, cropView: Boolean? = null) {
        // The view-level crop from ViewAttrAdapter is applied only when a placeholder is shown or
        // cropView is true.
        if (placeholder != null || cropView == true) {
            ViewAttrAdapter.setRoundRectCrop(imageView, radius)
        }
        clearImage(imageView)
        // Center-crop runs before rounding, so the corners sit on the cropped bitmap's edges. The
        // radius is truncated to whole pixels, e.g. 8.7f becomes 8.
        val option = RequestOptions().transform(centerCrop, RoundedCorners(radius.toInt()))
        buildRequest(imageView, url, placeholder)
                .apply(option)
                .into(imageView)
    }

    fun loadCircleImage(imageView: ImageView, url: String?, @DrawableRes placeholder: Drawable? = null,
                        border: Int? = null, @ColorInt borderColor: Int? = null, cropView: Boolean? = null) {
        if (placeholder != null || cropView == true) {
            ViewAttrAdapter.setCircleCrop(imageView)
        }
        clearImage(imageView)
        if (border != null && borderColor != null) {
            // Padding equal to the border width insets the circular picture inside the ring drawn
            // by the background stroke; border 4 leaves a 4px band on each side.
            imageView.setPadding(border, border, border, border)
            // A transparent oval with only a stroke, so the ring is the only visible part of the
            // background.
            val drawable = GradientDrawable()
            drawable.setSize(imageView.width, imageView.height)
            drawable.setColor(Color.TRANSPARENT)
            drawable.shape = GradientDrawable.OVAL
            drawable.setStroke(border, borderColor)
            imageView.background = drawable
        }
        buildRequest(imageView, url, placeholder)
                .circleCrop()
                .into(imageView)
    }

    /**
     * Overload with no border and no cropView: no ring is drawn, and the view-level crop happens
     * only if a placeholder is passed.
     */
    fun loadCircleImage(imageView: ImageView, url: String?, @DrawableRes placeholder: Drawable?) {
        loadCircleImage(imageView, url, placeholder, null, null, null)
    }

    fun clearCache(context: Context) {
        GlideApp.get(context).clearMemory()
        // disk cache must be cleared off the main thread
        Observable.unsafeCreate<Any> { GlideApp.get(context).clearDiskCache() }
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    private fun clearImage(view: ImageView) {
        GlideApp.with(view).clear(view)
    }


}
