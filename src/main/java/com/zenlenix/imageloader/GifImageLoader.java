/*
 * GifDrawable loader. Requests use asGif, so only GIF data decodes and other sources end in
 * onLoadFailed. Each request passes through createRequestCreator before going to an ImageView, a
 * custom target or a blocking future.
 */
package com.zenlenix.imageloader;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.concurrent.ExecutionException;

/**
 * 动图加载类
 */
public class GifImageLoader extends BaseImageLoader<GifDrawable>  {

  public GifImageLoader() {}

  public GifImageLoader(@Nullable RequestManagerProvider requestManagerProvider) {
    super(requestManagerProvider);
  }

  @Override
  public void innerInto(ImageLoader.Builder<GifDrawable> builder, ImageView imageView,
      final ImageLoader.Listener<GifDrawable> listener) {
    RequestBuilder<GifDrawable> result = createRequestCreator(with(builder, imageView).asGif(), builder);
    // Both callbacks return false, so Glide still shows the animation or the error drawable on the
    // view after the listener is told.
    if (listener != null) {
      result = result.listener(new RequestListener<GifDrawable>() {
        @Override public boolean onResourceReady(GifDrawable resource, Object model,
            Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
          listener.onLoadSuccess(resource);
          return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model,
            Target<GifDrawable> target, boolean isFirstResource) {
          listener.onLoadFailed();
          return false;
        }
      });
    }
    result.into(imageView);
  }

  @Override public void innerInto(ImageLoader.Builder<GifDrawable> builder,
      ImageLoader.Target<GifDrawable> target) {
    // The scope comes from builder.getRequestContext(), and the decoded GifDrawable reaches the
    // target through TargetAdapter.
    createRequestCreator(with(builder.getRequestContext()).asGif(), builder).into(
      new TargetAdapter<>(target));
  }

  @Override public GifDrawable submit(ImageLoader.Builder<GifDrawable> builder)
    throws ExecutionException, InterruptedException {
    RequestBuilder<GifDrawable> requestBuilder =
      createRequestCreator(with(builder.getRequestContext()).asGif(), builder);
    FutureTarget<GifDrawable> future;
    // With both sizes positive they go to submit, matching the override; otherwise the original
    // size is requested. get() blocks and wraps a failed decode in ExecutionException.
    if (builder.getWidth() > 0 && builder.getHeight() > 0) {
      future = requestBuilder.submit(builder.getWidth(), builder.getHeight());
    } else {
      future = requestBuilder.submit();
    }
    return future.get();
  }
}
