/*
 * Contract each loader fulfils for one result type: a blocking submit, asynchronous loads into an
 * ImageView or a custom Target, and cancel for a view's pending request.
 */
package com.zenlenix.imageloader;

import android.widget.ImageView;

import java.util.concurrent.ExecutionException;

/**
 * 图片加载接口
 */
public interface ImageLoad<T> {
  /**
   * 同步
   */
  T submit(ImageLoader.Builder<T> builder) throws ExecutionException, InterruptedException;

  /**
   * 异步
   */
  void into(ImageLoader.Builder<T> builder,ImageView imageView, ImageLoader.Listener<T> listener);

  void into(ImageLoader.Builder<T> builder,ImageView imageView);

  /**
   * 自定义Target接受回调
   */
  void into(ImageLoader.Builder<T> builder, ImageLoader.Target<T> target);

  void cancel(ImageView imageView);
}
