/*
 * Downloads a source into Glide's disk cache and yields the cached File, through a view, a custom
 * target or a blocking future. Each path builds the request with asFile and createRequestCreator,
 * then sets DATA disk caching.
 */
package com.zenlenix.imageloader;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * 下载加载类
 */
public class FileImageLoader extends BaseImageLoader<File> {

  public FileImageLoader() {}

  public FileImageLoader(@Nullable RequestManagerProvider requestManagerProvider) {
    super(requestManagerProvider);
  }

  @Override public void innerInto(ImageLoader.Builder<File> builder, ImageView imageView,
      final ImageLoader.Listener<File> listener) {
    RequestBuilder<File> result = createRequestCreator(with(builder, imageView).asFile(), builder);
    // The File result is the cached source data, so DATA is set after the shared options. It
    // replaces a NONE strategy set by noStore.
    result = result.diskCacheStrategy(DiskCacheStrategy.DATA);
    // Returning false keeps Glide's normal flow. The listener is the only place an ImageView
    // caller receives the File.
    if (listener != null) {
      result = result.listener(new RequestListener<File>() {
        @Override public boolean onResourceReady(File resource, Object model, Target<File> target,
            DataSource dataSource, boolean isFirstResource) {
          listener.onLoadSuccess(resource);
          return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target,
            boolean isFirstResource) {
          listener.onLoadFailed();
          return false;
        }
      });
    }
    // A File cannot be drawn, so the view only sizes and scopes the load.
    result.into(new ViewTarget<ImageView, File>(imageView) {
      // Left empty, so the view shows nothing new. Without a listener, the load only fills the
      // disk cache.
      @Override public void onResourceReady(File resource,
          @Nullable Transition<? super File> transition) {
      }
    });
  }

  @Override public void innerInto(ImageLoader.Builder<File> builder,
      ImageLoader.Target<File> target) {
    // Same DATA rule as the view path; the target receives the File through TargetAdapter.
    createRequestCreator(with(builder.getRequestContext()).asFile(), builder)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .into(new TargetAdapter<>(target));
  }

  @Override public File submit(ImageLoader.Builder<File> builder)
    throws ExecutionException, InterruptedException {
    RequestBuilder<File> requestBuilder = createRequestCreator(with(builder.getRequestContext()).asFile(),
        builder).diskCacheStrategy(DiskCacheStrategy.DATA);
    FutureTarget<File> future;
    // With both sizes positive they go to submit; otherwise the original size is requested. get()
    // blocks until the file is ready, or throws ExecutionException when the download fails.
    if (builder.getWidth() > 0 && builder.getHeight() > 0) {
      future = requestBuilder.submit(builder.getWidth(), builder.getHeight());
    } else {
      future = requestBuilder.submit();
    }
    return future.get();
  }
}
