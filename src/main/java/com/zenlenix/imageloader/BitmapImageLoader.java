/*
 * Bitmap loader. Each entry point starts a Glide request with asBitmap and adds the shared options
 * through createRequestCreator. It then sends the request to an ImageView, a custom target or a
 * blocking future.
 */
package com.zenlenix.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.concurrent.ExecutionException;

/**
 * Bitmap 加载类
 */
public class BitmapImageLoader extends BaseImageLoader<Bitmap> {

  public BitmapImageLoader() {
  }

  public BitmapImageLoader(@Nullable RequestManagerProvider requestManagerProvider) {
    super(requestManagerProvider);
  }

  @Override public void innerInto(ImageLoader.Builder<Bitmap> builder, ImageView imageView,
      final ImageLoader.Listener<Bitmap> listener) {
    RequestBuilder<Bitmap> result = createRequestCreator(with(builder, imageView).asBitmap(),
        builder);
    // The listener only observes: returning false from both callbacks lets Glide still set the
    // bitmap or the error drawable on the view.
    if (listener != null) {
      result = result.listener(new RequestListener<Bitmap>() {
        @Override public boolean onResourceReady(Bitmap resource, Object model,
            Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
          listener.onLoadSuccess(resource);
          return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
            boolean isFirstResource) {
          listener.onLoadFailed();
          return false;
        }
      });
    }
    result.into(imageView);
  }

  @Override public void innerInto(ImageLoader.Builder<Bitmap> builder,
      ImageLoader.Target<Bitmap> target) {
    // The scope comes from builder.getRequestContext() rather than an ImageView, since a custom
    // target has no view.
    createRequestCreator(with(builder.getRequestContext()).asBitmap(), builder).into(
      new TargetAdapter<>(target));
  }

  @Override public Bitmap submit(ImageLoader.Builder<Bitmap> builder)
    throws ExecutionException, InterruptedException {
    RequestBuilder<Bitmap> requestBuilder =
      createRequestCreator(with(builder.getRequestContext()).asBitmap(), builder);
    FutureTarget<Bitmap> future;
    // These sizes repeat createRequestCreator's override; without both of them, submit() asks for
    // the original size. get() blocks the calling thread and reports a failed load as
    // ExecutionException.
    if (builder.getWidth() > 0 && builder.getHeight() > 0) {
      future = requestBuilder.submit(builder.getWidth(), builder.getHeight());
    } else {
      future = requestBuilder.submit();
    }
    return future.get();
  }
}
