/*
 * Builds and starts Glide requests for one result type T from an ImageLoader.Builder. Every into
 * and submit path gets a RequestManager from the with overloads, then calls createRequestCreator.
 * That method turns the builder's source, placeholders, transformations, size and cache flags into
 * a RequestBuilder. Subclasses fix T by calling asBitmap, asDrawable, asFile or asGif first, and
 * they implement both innerInto methods. The ImageView into path handles an empty source without
 * Glide and clears the view's old request. The two nested adapters bridge the builder's own
 * transformation and target types to Glide.
 */
package com.zenlenix.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片加载基类
 */
public abstract class BaseImageLoader<T> implements ImageLoad<T> {
  /**
   * When null, every with overload falls back to Glide.with. When set, it decides the
   * RequestManager for every request of this loader.
   */
  @Nullable public RequestManagerProvider requestManagerProvider;

  public BaseImageLoader() {
  }

  public BaseImageLoader(@Nullable RequestManagerProvider requestManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
  }

  /**
   * Clears whatever request Glide holds for this view, using the same RequestManager choice as the
   * view overload of with.
   */
  @Override public void cancel(ImageView imageView) {
    with(imageView).clear(imageView);
  }

  /**
   * 创建所需要的图片
   *
   * @param builder     数据
   * @param requestType 请求的类型
   */
  public final RequestBuilder<T> createRequestCreator(RequestBuilder<T> requestType,
      ImageLoader.Builder<T> builder) {
    // Source order: a positive resource id wins over the path. A usable path other than "0" and
    // "0x0" is loaded as a resource id when it is numeric, and through
    // ImageLoader.getRealImagePath otherwise. Anything else, including null, "0" or "0x0", goes to
    // Glide unchanged. For example, res 0 with path "2131230800" loads resource 2131230800. The
    // ImageView into stops before reaching here for an empty or "0x0" path, but the Target and
    // submit paths do not.
    final String url = builder.getPath();
    RequestBuilder<T> result;
    if (builder.getRes() > 0) {
      result = requestType.load(builder.getRes());
    } else if (CheckUtils.isAvailable(url) && !"0".equals(url) && !"0x0".equals(url)) {
      if (StringUtils.isNumeric(url)) {
        // 当参数为数字，则区分开
        result = requestType.load(Integer.parseInt(url));
      } else {
        result = requestType.load(ImageLoader.getRealImagePath(url));
      }
    } else {
      result = requestType.load(url);
    }
    // A positive error resource id takes precedence over an error drawable, and the placeholder
    // below follows the same rule.
    if (builder.getError() > 0) {
      result = result.error(builder.getError());
    } else if (builder.getErrorDrawable() != null) {
      result = result.error(builder.getErrorDrawable());
    }
    if (builder.getPlaceholder() > 0) {
      result = result.placeholder(builder.getPlaceholder());
    } else if (builder.getPlaceholderDrawable() != null) {
      result = result.placeholder(builder.getPlaceholderDrawable());
    }
    // Each builder transformation is wrapped so Glide can key it. All of them go into one
    // transform call, which applies them in list order.
    if (builder.getTransformations() != null) {
      List<Transformation<Bitmap>> adapters = new ArrayList<>();
      for (ImageLoader.ImageTransformation transformation : builder.getTransformations()) {
        adapters.add(new ImageTransformationAdapter(transformation));
      }
      RequestOptions requestOptions =
          new RequestOptions().transform(adapters.toArray(new Transformation[0]));
      result = result.apply(requestOptions);
    }
    // Within each group only the first true option applies: centerInside wins over fit, and
    // circleCrop wins over centerCrop, which wins over a positive radius. With circleCrop and
    // radius 12 both set, only the circle crop is used.
    if (builder.isCenterInside()) {
      result = result.centerInside();
    } else if (builder.isFit()) {
      result = result.fitCenter();
    }
    if (builder.isCircleCrop()) {
      result = result.circleCrop();
    } else if (builder.isCenterCrop()) {
      result = result.centerCrop();
    } else if (builder.getRadius() > 0) {
      RoundedCorners corners = new RoundedCorners(builder.getRadius());
      RequestOptions requestOptions = new RequestOptions().transform(corners);
      result = result.apply(requestOptions);
    }
    // Both sizes must be positive. Width 300 with height 0 leaves sizing to the target, as if
    // neither were set.
    if (builder.getWidth() > 0 && builder.getHeight() > 0) {
      result = result.override(builder.getWidth(), builder.getHeight());
    }
    // noStore turns off the disk cache and noCache skips the memory cache; the two are independent
    // and can both apply.
    if (builder.isNoStore()) {
      result = result.diskCacheStrategy(DiskCacheStrategy.NONE);
    }
    if(builder.isNoCache()){
      result = result.skipMemoryCache(true);
    }
    return result;
  }

  @Override
  public void into(ImageLoader.Builder<T> builder, ImageView imageView) {
    into(builder, imageView, null);
  }

  @Override
  public void into(ImageLoader.Builder<T> builder, ImageView imageView,
      ImageLoader.Listener<T> listener) {
    // With no resource id and a path that is unavailable or "0x0", the builder's error drawable is
    // set directly and no request starts. Otherwise cancel runs first, so a reused view stops its
    // previous load before the new one begins.
    if (imageView == null) return;
    Context context = imageView.getContext();
    if (builder.getRes() <= 0
        && (!CheckUtils.isAvailable(builder.getPath()) || "0x0".equals(builder.getPath()))) {
      ViewUtils.setDrawable(imageView, builder.getErrorDrawable(context));
      return;
    }
    cancel(imageView);
    innerInto(builder, imageView, listener);
  }

  /**
   * Unlike the ImageView path, a custom target gets no empty-source check and no cancel; the
   * request is built and started as is.
   */
  @Override public void into(ImageLoader.Builder<T> builder, ImageLoader.Target<T> target) {
    if (target == null) return;
    innerInto(builder, target);
  }

  /**
   * 异步
   */
  public abstract void innerInto(ImageLoader.Builder<T> builder, ImageView imageView,
      ImageLoader.Listener<T> listener);

  /**
   * 自定义Target
   */
  public abstract void innerInto(ImageLoader.Builder<T> builder, ImageLoader.Target<T> target);

  public final RequestManager with(Context context) {
    if (requestManagerProvider == null) {
      return Glide.with(context);
    }
    return requestManagerProvider.with(context);
  }

  public final RequestManager with(View view) {
    if (requestManagerProvider == null) {
      return Glide.with(view);
    }
    return requestManagerProvider.with(view);
  }

  public final RequestManager with(Activity activity) {
    if (requestManagerProvider == null) {
      return Glide.with(activity);
    }
    return requestManagerProvider.with(activity);
  }

  public final RequestManager with(FragmentActivity activity) {
    if (requestManagerProvider == null) {
      return Glide.with(activity);
    }
    return requestManagerProvider.with(activity);
  }

  public final RequestManager with(Fragment fragment) {
    if (requestManagerProvider == null) {
      return Glide.with(fragment);
    }
    return requestManagerProvider.with(fragment);
  }

  /**
   * Returns the manager for the first non-null scope the builder carries, in this order:
   * FragmentActivity, Activity, Fragment, Context, View, and finally the ImageView itself.
   */
  public final RequestManager with(ImageLoader.Builder<T> builder, ImageView imageView) {
    if (builder.getFragmentActivity() != null) {
      return with(builder.getFragmentActivity());
    }
    if (builder.getActivity() != null) {
      return with(builder.getActivity());
    }
    if (builder.getFragment() != null) {
      return with(builder.getFragment());
    }
    if (builder.getContext() != null) {
      return with(builder.getContext());
    }
    if (builder.getView() != null) {
      return with(builder.getView());
    }
    return with(imageView);
  }

  public interface RequestManagerProvider {
    RequestManager with(FragmentActivity fragmentActivity);

    RequestManager with(Activity activity);

    RequestManager with(View view);

    RequestManager with(Fragment fragment);

    RequestManager with(Context context);
  }

  /**
   * Wraps a builder transformation as a Glide BitmapTransformation. The pool is ignored, and the
   * wrapped object alone produces the output bitmap from the source and the requested size.
   */
  public static class ImageTransformationAdapter extends BitmapTransformation {

    public static final String className = "com.zenlenix.imageloader.BaseImageLoader$a";

    public static final byte[] classNameBytes =
        ImageTransformationAdapter.class.getName().getBytes(Key.CHARSET);

    public final ImageLoader.ImageTransformation transformation;

    public ImageTransformationAdapter(ImageLoader.ImageTransformation transformation) {
      this.transformation = transformation;
    }

    @Override public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
        int outWidth, int outHeight) {
      return transformation.transform(toTransform, outWidth, outHeight);
    }

    /**
     * Equality and hash follow the wrapped transformation; the disk key adds the wrapped
     * transformation's class name.
     */
    @Override public int hashCode() {
      // Glide compares transformations by equals and hashCode when keying its memory cache, so
      // adapters around equal transformations share cached results.
      return className.hashCode() * 31 + transformation.hashCode();
    }

    @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
      messageDigest.update(classNameBytes);
      messageDigest.update(transformation.getClass().getName().getBytes(Key.CHARSET));
    }

    @Override public boolean equals(Object o) {
      return o instanceof ImageTransformationAdapter
          && transformation.equals(((ImageTransformationAdapter) o).transformation);
    }
  }

  /**
   * Forwards Glide's CustomTarget callbacks to the builder's Target and drops the transition. The
   * no-argument CustomTarget constructor requests the original size unless createRequestCreator
   * set an override.
   */
  public static final class TargetAdapter<T> extends CustomTarget<T> {
    public final ImageLoader.Target<T> target;

    public TargetAdapter(ImageLoader.Target<T> target) {
      this.target = target;
    }

    @Override public void onLoadCleared(@Nullable Drawable placeholder) {
      target.onLoadCleared(placeholder);
    }

    @Override public void onLoadFailed(@Nullable Drawable errorDrawable) {
      target.onLoadFailed(errorDrawable);
    }

    @Override public void onLoadStarted(@Nullable Drawable placeholder) {
      target.onLoadStarted(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
      target.onLoadSuccess(resource);
    }
  }
}
