/*
 * Supplies one ImageLoad per result type; ImageLoader.selectImageLoad calls one of these getters
 * per loader, chosen by the builder's resultType.
 */
package com.zenlenix.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;

/**
 * 图片加载Provider
 *
 */
public interface ImageLoaderProvider {
    ImageLoad<Drawable> getDrawableImageLoader();

    ImageLoad<Bitmap> getBitmapImageLoader();

    ImageLoad<File> getFileImageLoader();

    ImageLoad<GifDrawable> getGifImageLoader();
}
