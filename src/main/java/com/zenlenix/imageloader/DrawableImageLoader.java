/*
 * Drawable loader, built like the Bitmap one but with asDrawable. Glide decodes into a Drawable,
 * which can be an animated one where its decoders support that.
 */
package com.zenlenix.imageloader;

import android.graphics.drawable.Drawable;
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
 * Drawable 加载类
 */
public class DrawableImageLoader extends BaseImageLoader<Drawable> {

  public DrawableImageLoader() {}

  public DrawableImageLoader(@Nullable RequestManagerProvider requestManagerProvider) {
    super(requestManagerProvider);
  }

  @Override
  public void innerInto(ImageLoader.Builder<Drawable> builder, ImageView imageView,
      final ImageLoader.Listener<Drawable> listener) {
    RequestBuilder<Drawable> result = createRequestCreator(with(builder, imageView).asDrawable(),
        builder);
    // Returning false from both callbacks keeps Glide's normal handling, so the view still gets
    // the drawable or the error drawable after the listener runs.
    if (listener != null) {
      result = result.listener(new RequestListener<Drawable>() {
        @Override public boolean onResourceReady(Drawable resource, Object model,
            Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
          listener.onLoadSuccess(resource);
          return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model,
            Target<Drawable> target, boolean isFirstResource) {
          listener.onLoadFailed();
          return false;
        }
      });
    }
    result.into(imageView);
  }

  @Override public void innerInto(ImageLoader.Builder<Drawable> builder,
      ImageLoader.Target<Drawable> target) {
    // A custom target has no view, so the scope comes from builder.getRequestContext() and results
    // reach it through TargetAdapter.
    createRequestCreator(with(builder.getRequestContext()).asDrawable(), builder).into(
      new TargetAdapter<>(target));
  }

  @Override public Drawable submit(ImageLoader.Builder<Drawable> builder)
    throws ExecutionException, InterruptedException {
    RequestBuilder<Drawable> requestBuilder =
      createRequestCreator(with(builder.getRequestContext()).asDrawable(), builder);
    FutureTarget<Drawable> future;
    // With both sizes positive they go to submit, matching createRequestCreator's override;
    // otherwise the original size is requested. get() blocks until the drawable is ready, and a
    // failed load throws ExecutionException.
    if (builder.getWidth() > 0 && builder.getHeight() > 0) {
      future = requestBuilder.submit(builder.getWidth(), builder.getHeight());
    } else {
      future = requestBuilder.submit();
    }
    return future.get();
  }
}
