package com.zenlenix.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;

/**
 * The loaders ImageLoader uses when no factory is given: plain Glide.
 */
public class DefaultImageLoaderProvider implements ImageLoaderProvider {

    private final BaseImageLoader.RequestManagerProvider provider = new BaseImageLoader.RequestManagerProvider() {
        @Override
        public RequestManager with(FragmentActivity fragmentActivity) {
            return Glide.with(fragmentActivity);
        }

        @Override
        public RequestManager with(Activity activity) {
            return Glide.with(activity);
        }

        @Override
        public RequestManager with(View view) {
            return Glide.with(view);
        }

        @Override
        public RequestManager with(Context context) {
            return Glide.with(context);
        }

        @Override
        public RequestManager with(Fragment fragment) {
            return Glide.with(fragment);
        }
    };

    @Override
    public ImageLoad<Drawable> getDrawableImageLoader() {
        return new DrawableImageLoader(provider);
    }

    @Override
    public ImageLoad<Bitmap> getBitmapImageLoader() {
        return new BitmapImageLoader(provider);
    }

    @Override
    public ImageLoad<File> getFileImageLoader() {
        return new FileImageLoader(provider);
    }

    @Override
    public ImageLoad<GifDrawable> getGifImageLoader() {
        return new GifImageLoader(provider);
    }
}
