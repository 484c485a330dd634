/*
 * A fluent image-loading facade. The static get overloads create a Builder bound to one owner
 * (context, activity, fragment or view), and builder calls record size, crop, radius, placeholder,
 * error, cache and transformation options. The asBitmap, asDrawable, asGif and asFile calls switch
 * the result type, and load wraps the builder in an ImageLoader. The ImageLoader picks an
 * ImageLoad from the static provider by that type, and into, submit and cancel hand the builder to
 * it. init must run first, because it sets provider and baseUrl, which selectImageLoad and
 * getRealImagePath read.
 */
package com.zenlenix.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenlenix.R;
import com.zenlenix.app.BaseApp;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * 图片加载模块
 *
 */
public class ImageLoader<T> {
    /**
     * Process-wide provider assigned by init. It is null until then, so constructing an
     * ImageLoader before init fails with a NullPointerException inside selectImageLoad.
     */
    public static ImageLoaderProvider provider;
    /**
     * Prefix that getRealImagePath puts before relative paths; it is read from a string resource
     * on every init call and stays null before the first one.
     */
    public static String baseUrl;

    /**
     * Held by reference, not copied, so changes made to this builder after load still reach the
     * ImageLoad calls.
     */
    public final Builder<T> builder;
    /**
     * Chosen once in the constructor; changing builder.resultType afterwards does not switch the
     * loader.
     */
    public final ImageLoad<T> imageLoad;

    public ImageLoader(@NonNull Builder<T> builder) {
        this.builder = builder;
        imageLoad = selectImageLoad(builder);
    }

    /**
     * The unchecked cast holds because asBitmap, asDrawable, asGif and asFile set the generic type
     * and resultType together; for example, a builder from asGif has resultType 2 and gets
     * getGifImageLoader.
     */
    @SuppressWarnings("unchecked")
    private ImageLoad<T> selectImageLoad(Builder<T> builder) {

        switch (builder.getResultType()) {
            case Builder.TYPE_BITMAP:
                return (ImageLoad<T>) provider.getBitmapImageLoader();
            case Builder.TYPE_DRAWABLE:
                return (ImageLoad<T>) provider.getDrawableImageLoader();
            case Builder.TYPE_GIF:
                return (ImageLoad<T>) provider.getGifImageLoader();
            case Builder.TYPE_FILE:
                return (ImageLoad<T>) provider.getFileImageLoader();
            // Any unknown resultType value falls back to the Drawable loader instead of failing.
            default:
                return (ImageLoad<T>) provider.getDrawableImageLoader();
        }
    }

    /**
     * 获取默认ImageLoader
     */
    public static Builder<Drawable> get(Context context) {
        // The get overloads differ only in which builder field receives the owner; every result
        // has resultType TYPE_DRAWABLE until an as method is called.
        return Builder.getDefaultBuilder(context);
    }

    /**
     * 获取默认ImageLoader
     */
    public static Builder<Drawable> get(FragmentActivity context) {
        return Builder.getDefaultBuilder(context);
    }

    /**
     * 获取默认ImageLoader
     */
    public static Builder<Drawable> get(Activity context) {
        return Builder.getDefaultBuilder(context);
    }

    /**
     * 获取默认ImageLoader
     */
    public static Builder<Drawable> get(Fragment context) {
        return Builder.getDefaultBuilder(context);
    }

    /**
     * 获取默认ImageLoader
     */
    public static Builder<Drawable> get(View context) {
        return Builder.getDefaultBuilder(context);
    }

    /**
     * 获取默认ImageLoader
     */
    public static Builder<Drawable> get() {
        // With no owner given, the application instance serves as the context.
        return get(BaseApp.getInstance());
    }

    /**
     * 获取没有构建Builder的ImageLoader,所有参数都需要通过Builder添加
     */
    public static ImageLoader<Drawable> getImageLoader(Context context) {
        // The wrapped builder has no path and res 0, so its fields must be filled in before into
        // or submit are called.
        return new ImageLoader<>(get(context));
    }

    /**
     * 取消加载
     */
    public void cancel(ImageView imageView) {
        // Delegates to the loader chosen for this builder's result type; the builder's path is not
        // used here.
        imageLoad.cancel(imageView);
    }

    /**
     * 加载图片，显示到imageview
     */
    public void into(@NonNull ImageView imageView) {
        imageLoad.into(builder, imageView);
    }

    /**
     * 通过指定Listener获取图片
     */
    public void into(@NonNull ImageView imageView, Listener<T> listener) {
        imageLoad.into(builder, imageView, listener);
    }

    /**
     * 通过指定Target获取图片
     */
    public void into(@NonNull Target<T> target) {
        imageLoad.into(builder, target);
    }

    /**
     * 同步获取图片数据
     */
    public T submit() throws ExecutionException, InterruptedException {
        // Returns what imageLoad.submit produces and propagates its ExecutionException or
        // InterruptedException to the caller.
        return imageLoad.submit(builder);
    }

    /**
     * 初始化
     *
     * @param context 最好是application context
     */
    public static void init(Context context) {
        // Same as init with a null factory, which selects DefaultImageLoaderProvider.
        init(context, null);
    }

    /**
     * 初始化
     *
     * @param context 最好是application context
     */
    public static void init(Context context, ImageLoaderProviderFactory factory) {
        // Calling init again re-reads baseUrl and replaces the provider for every ImageLoader
        // created afterwards.
        baseUrl = context.getString(R.string.res_url);
        // 可根据使用情况配置工厂（灵活切换底层框架）
        if (factory == null) {
            provider = new DefaultImageLoaderProvider();
        } else {
            provider = factory.getImageLoaderProvider();
        }
    }

    /**
     * 图片加载Builder
     * 结果类型有四种API：
     * 1、Drawable
     * 2、Bitmap
     * 3、File
     * 4、GifDrawable
     */
    public static class Builder<T> {
        /**
         * These four codes are the only values selectImageLoad maps, each to one
         * ImageLoaderProvider getter.
         */
        public static final int TYPE_DRAWABLE = 0;
        public static final int TYPE_BITMAP = 1;
        public static final int TYPE_GIF = 2;
        public static final int TYPE_FILE = 3;

        /**
         * getDefaultBuilder sets exactly one of these five owner fields, and getRequestContext
         * resolves them in a fixed priority order.
         */
        public Context context;
        public Activity activity;
        public Fragment fragment;
        public FragmentActivity fragmentActivity;
        public View view;

        /**
         * load(String) sets path and load(int) sets res; neither clears the other, so a builder
         * reused for both keeps both values.
         */
        public String path;
        @DrawableRes
        public int res;

        /**
         * A value of -1 means override was never called.
         */
        public int width = -1;
        public int height = -1;

        // 占位图 place Holder
        public ArrayList<ImageTransformation> transformations;
        /**
         * Resource ids use 0 for unset; getErrorDrawable(Context) treats only positive ids as set.
         */
        @DrawableRes
        public int placeholder;
        @DrawableRes
        public int error;
        public Drawable placeholderDrawable;
        public Drawable errorDrawable;

        public boolean centerCrop = false;
        public boolean centerInside = false;
        /**
         * A value of -1 means no rounded corners were requested.
         */
        public int radius = -1;
        public boolean circleCrop = false;
        public boolean fit = false;


        /**
         * Both flags can only be switched on; no builder method resets them.
         */
        public boolean noStore = false;
        public boolean noCache = false;

        /**
         * Only the as methods change this, on the new builder they return.
         */
        public int resultType = TYPE_DRAWABLE;

        public Context getContext() {
            return context;
        }

        public Activity getActivity() {
            return activity;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public FragmentActivity getFragmentActivity() {
            return fragmentActivity;
        }

        public boolean isCenterCrop() {
            return centerCrop;
        }

        public boolean isCenterInside() {
            return centerInside;
        }

        public boolean isCircleCrop() {
            return circleCrop;
        }

        public int getRadius() {
            return radius;
        }

        public boolean isFit() {
            return fit;
        }

        public Drawable getPlaceholderDrawable() {
            return placeholderDrawable;
        }

        public int getError() {
            return error;
        }

        public Drawable getErrorDrawable() {
            return errorDrawable;
        }

        public boolean isNoStore() {
            return noStore;
        }

        public boolean isNoCache() {
            return noCache;
        }

        public ArrayList<ImageTransformation> getTransformations() {
            return transformations;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getResultType() {
            return resultType;
        }

        public View getView() {
            return view;
        }

        public int getPlaceholder() {
            return placeholder;
        }

        public String getPath() {
            return path;
        }

        public int getRes() {
            return res;
        }

        /**
         * 通过Context实现无Activity 加载图片
         * 若是以下变量都为null，默认使用会自动创建context
         * Context context;
         * Activity activity;
         * Fragment fragment;
         * FragmentActivity fragmentActivity;
         * View view;
         */
        public static Builder<Drawable> getDefaultBuilder(Context context) {
            // Each getDefaultBuilder overload stores its argument and then calls
            // applyDefaultContext, which fills in the application only when that argument is null.
            Builder<Drawable> builder = new Builder<>();
            builder.context = context;
            builder.applyDefaultContext();
            return builder;
        }

        public static Builder<Drawable> getDefaultBuilder(Activity activity) {
            Builder<Drawable> builder = new Builder<>();
            builder.activity = activity;
            builder.applyDefaultContext();
            return builder;
        }

        public static Builder<Drawable> getDefaultBuilder(FragmentActivity activity) {
            Builder<Drawable> builder = new Builder<>();
            builder.fragmentActivity = activity;
            builder.applyDefaultContext();
            return builder;
        }

        public static Builder<Drawable> getDefaultBuilder(View view) {
            Builder<Drawable> builder = new Builder<>();
            builder.view = view;
            builder.applyDefaultContext();
            return builder;
        }

        public static Builder<Drawable> getDefaultBuilder(Fragment fragment) {
            Builder<Drawable> builder = new Builder<>();
            builder.fragment = fragment;
            builder.applyDefaultContext();
            return builder;
        }

        /**
         * 设置ArrayList<ImageTransformation>
         */
        public Builder<T> transformation(ImageTransformation imageTransformation) {
            // A null transformation is ignored, and the list is created lazily, so
            // getTransformations returns null until one is added; additions keep their call order.
            if (imageTransformation != null) {
                if (transformations == null) {
                    transformations = new ArrayList<>();
                }
                transformations.add(imageTransformation);
            }
            return this;
        }

        /**
         * 设置占位图Drawable资源id
         */
        public Builder<T> placeholder(@DrawableRes int res) {
            this.placeholder = res;
            return this;
        }

        /**
         * 设置占位图Drawable资源
         */
        public Builder<T> placeholder(Drawable res) {
            this.placeholderDrawable = res;
            return this;
        }

        /**
         * 设置显示失败的比较好的Drawable
         */
        public Builder<T> error(@DrawableRes int res) {
            this.error = res;
            return this;
        }

        /**
         * 设置显示失败的比较好的Drawable
         */
        public Builder<T> error(Drawable errorDrawable) {
            this.errorDrawable = errorDrawable;
            return this;
        }

        /**
         * 设置显示失败的比较好的Drawable
         */
        public Drawable getErrorDrawable(Context context) {
            // A positive resource id wins over a Drawable when both are set; for example,
            // error(id) plus error(drawable) loads the id through ContextCompat. With neither set,
            // the result is null.
            if (getError() > 0) {
                return ContextCompat.getDrawable(context, getError());
            } else if (getErrorDrawable() != null) {
                return getErrorDrawable();
            }
            return null;
        }

        /**
         * 是否配置缓存
         */
        public Builder<T> noStore() {
            noStore = true;
            return this;
        }

        /**
         * 是否禁用内存缓存
         */
        public Builder<T> noCache() {
            noCache = true;
            return this;
        }

        /**
         * 设置图片TargetSize
         */
        public Builder<T> override(int width, int height) {
            // Stored as given with no checks; values stay -1 until this is called.
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * 设置圆角
         */
        public Builder<T> radius(int radius) {
            this.radius = radius;
            return this;
        }

        /**
         * 设置centerCrop
         */
        public Builder<T> centerCrop() {
            this.centerCrop = true;
            return this;
        }

        /**
         * 是否CenterInside
         */
        public Builder<T> centerInside() {
            this.centerInside = true;
            return this;
        }

        /**
         * 是否圆形裁剪
         */
        public Builder<T> circleCrop() {
            this.circleCrop = true;
            return this;
        }

        /**
         * 是否需要Fit
         */
        public Builder<T> fit() {
            this.fit = true;
            return this;
        }

        /**
         * 加载Bitmap结果
         */
        public Builder<Bitmap> asBitmap() {
            // Returns a new builder that copies only the five owner fields. Path, size,
            // placeholders, transformations and flags set earlier stay on the old builder, so
            // choose the result type before setting options.
            Builder<Bitmap> builder = new Builder<>();
            builder.copyFrom(this);
            builder.resultType = Builder.TYPE_BITMAP;
            return builder;
        }

        /**
         * 加载Drawable结果
         */
        public Builder<Drawable> asDrawable() {
            Builder<Drawable> builder = new Builder<>();
            builder.copyFrom(this);
            builder.resultType = Builder.TYPE_DRAWABLE;
            return builder;
        }

        /**
         * 加载Gif结果
         */
        public Builder<GifDrawable> asGif() {
            Builder<GifDrawable> builder = new Builder<>();
            builder.copyFrom(this);
            builder.resultType = Builder.TYPE_GIF;
            return builder;
        }

        /**
         * 加载File结果
         */
        public Builder<File> asFile() {
            Builder<File> builder = new Builder<>();
            builder.copyFrom(this);
            builder.resultType = Builder.TYPE_FILE;
            return builder;
        }

        /**
         * 创建ImageLoader,ImageLoader负责资源链式加载
         */
        public ImageLoader<T> load(String path) {
            // Mutates this builder and wraps it, so the loader shares the builder object with the
            // caller.
            this.path = path;
            return new ImageLoader<>(this);
        }

        /**
         * 创建ImageLoader,ImageLoader负责资源链式加载
         */
        public ImageLoader<T> load(int res) {
            this.res = res;
            return new ImageLoader<>(this);
        }

        /**
         * 实现当活动不存在时使用默认的ImageContext
         */
        private void applyDefaultContext() {
            // Falls back to the application only when all five owner fields are null, for example
            // get((Context) null).
            if (this.activity == null && this.fragmentActivity == null && this.fragment == null
                    && this.view == null && this.context == null) {
                context = BaseApp.getInstance();
            }
        }

        /**
         * 返回第一个可用的Context，都为空时返回Application
         */
        public Context getRequestContext() {
            // Priority is fragmentActivity, then activity, then context, then the fragment's
            // activity, then the view's context, then the application. Fragment.getActivity can
            // return null when the fragment is not attached.
            if (fragmentActivity != null) {
                return fragmentActivity;
            }
            if (activity != null) {
                return activity;
            }
            if (context != null) {
                return context;
            }
            if (fragment != null) {
                return fragment.getActivity();
            }
            if (view != null) {
                return view.getContext();
            }
            return BaseApp.getInstance();
        }

        /**
         * 将base Builder的上下文复制到子类的Builder
         */
        private void copyFrom(Builder<?> builder) {
            // Copies only the owner references; every option field keeps its default on the target
            // builder.
            this.activity = builder.activity;
            this.fragmentActivity = builder.fragmentActivity;
            this.fragment = builder.fragment;
            this.view = builder.view;
            this.context = builder.context;
        }
    }

    /**
     * 取得图片的真正路径
     */
    @Nullable
    public static String getRealImagePath(String path) {
        // Null or empty input returns null. The trim happens after this check, so a blank string
        // such as "  " becomes "" and is resolved to baseUrl + "/".
        if (path == null || "".equals(path)) {
            return null;
        }
        path = path.trim();
        if (!path.startsWith("https://") && !path.startsWith("http://") && !path.startsWith("file://") && !path.startsWith("content://")) {
            if (path.startsWith("/storage")) {
                path = "file://" + path;
            } else {
                // 判断路径是否以/开头
                path = baseUrl + (path.startsWith("/") ? "" : "/") + path;
            }
        }

        return path;
    }

    /**
     * 图片加载回调
     */
    public interface Listener<T> {
        /**
         * 图片加载成功
         */
        void onLoadSuccess(T result);

        /**
         * 图片加载失败
         */
        void onLoadFailed();
    }

    /**
     * 图片变换
     */
    public interface ImageTransformation {
        /**
         * 图片变换
         */
        Bitmap transform(@NonNull Bitmap bitmap, int imageWidth, int imageHeight);
    }

    /**
     * 图片加载回调
     */
    public interface Target<T> {
        /**
         * 图片加载成功
         */
        void onLoadSuccess(T result);

        /**
         * 图片加载开始
         */
        default void onLoadStarted(Drawable placeholder) {
        }

        /**
         * 图片加载失败
         */
        void onLoadFailed(Drawable errorDrawable);

        /**
         * 图片加载清理
         */
        default void onLoadCleared(Drawable placeholder) {
        }
    }
}
