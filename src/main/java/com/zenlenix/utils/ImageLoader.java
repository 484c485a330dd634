/*
 * Wraps Picasso in a fluent API: get() hands out a Builder, load(url) ties an ImageLoader to that
 * builder, and into() reads the builder's options to configure a Picasso request for an ImageView
 * or a Target. A numeric url is loaded as a drawable resource id, and any other value is resolved
 * to a full url. Either way the resolved string becomes the request's Picasso tag, which
 * cancelTag(String) recomputes. init is expected to run once before any load, because it sets the
 * static base url and installs the Picasso singleton that every later Picasso.with call returns.
 */
package com.zenlenix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zenlenix.R;
import com.zenlenix.app.BaseApp;
import com.zenlenix.app.Cockroach;
import com.zenlenix.exception.ImageLoadException;
import com.zenlenix.network.utils.NetWorkUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader {

    private final Context context;
    private final Builder builder;
    private static String baseUrl;
    /**
     * Resolved key of the request last built by createRequest; it is rewritten on every call and
     * used as that request's Picasso tag.
     */
    private String cacheKey;

    /**
     * The builder is kept by reference, so options changed after load() still take effect when
     * into() runs.
     */
    private ImageLoader(@NonNull Builder builder) {
        this.context = BaseApp.getInstance();
        this.builder = builder;
    }

    /**
     * 获取完整的图片url
     *
     * @param imageUrl - 图片url
     * @return 完整的图片url
     */
    @NonNull
    public static String getRealImagePath(String imageUrl) {
        // A null imageUrl throws NullPointerException here; trimming first lets urls with
        // surrounding spaces still match the schemes below.
        imageUrl = imageUrl.trim();
        if (imageUrl.startsWith("https://") || imageUrl.startsWith("http://")
                || imageUrl.startsWith("file://") || imageUrl.startsWith("content://")) {
            return imageUrl;
        }

        if (imageUrl.startsWith("/storage")) {
            return "file://" + imageUrl;
        }

        // Everything else is relative to baseUrl, and a slash is inserted only when missing: both
        // img/a.png and /img/a.png give baseUrl + /img/a.png.
        return baseUrl + (imageUrl.startsWith("/") ? "" : "/") + imageUrl;
    }

    /**
     * 取消加载，通过 {@link Builder#load(String)} 传入的 key 标记
     *
     * @param key 请求时传入的 url 或 resId 字符串
     */
    public static void cancelTag(String key) {
        // Resolving the key the same way createRequest builds its tag lets callers cancel with the
        // raw url or resource id they passed to load.
        Picasso.with(BaseApp.getInstance()).cancelTag(resolveImageKey(key));
    }

    /**
     * 取消加载，通过 view 作为 tag
     *
     * @param view - 指定 loader 并且在指定 view 上展示 image
     */
    public static void cancelTag(ImageView view) {
        Picasso.with(BaseApp.getInstance()).cancelTag(view);
    }

    /**
     * @param key 请求时传入的 url 或 resId 字符串
     * @return 如果传入的是数字, 认为是 resId, 返回拼接后的字符串, 否则返回完整的 url
     */
    private static String resolveImageKey(String key) {
        return StringUtils.isNumeric(key) ? "drawable_res_" + key : getRealImagePath(key);
    }

    public static Builder get() {
        return new Builder();
    }

    /**
     * 初始化Picasso生命周期
     */
    public static void init(Context ctx) {
        //初始化baseUrl
        baseUrl = ctx.getString(R.string.res_url);
        // The application interceptor sees every request, while the network interceptor only sees
        // requests that actually go to the network; the 100 MB disk cache lives in the image cache
        // directory.
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(FileUtils.getDiskCacheDir(ctx, "image"), 100 * 1024 * 1024)) // 100MB
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // When offline, FORCE_CACHE makes OkHttp answer only from the disk cache;
                        // an uncached image then fails with a 504 response instead of a network
                        // attempt.
                        if (!NetWorkUtils.getInstance().isNetworkAvailable()) {
                            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        // Replacing the server's caching headers makes each downloaded image
                        // cacheable and fresh for 3600 seconds, which is what lets the offline
                        // FORCE_CACHE path find it later.
                        response = response.newBuilder().header("Cache-Control", "public,max-age=3600").removeHeader("Pragma").build();
                        return response;
                    }
                }).build();

        // Picasso throws if a singleton already exists, so this must run once, before any
        // Picasso.with call; downloads use four worker threads.
        Picasso.setSingletonInstance(new Picasso
                .Builder(ctx)
                .executor(Executors.newFixedThreadPool(4))
                .downloader(new OkHttp3Downloader(client))
                .listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                        // A null uri is reported as an empty string, on the thread that reported
                        // the failure.
                        String uriStr = uri != null ? uri.toString() : "";
                        Cockroach.dispatchException(new ImageLoadException(uriStr, exception), Thread.currentThread());
                    }
                })
                .build());
    }

    public void into(@NonNull ImageView imageView) {
        into(imageView, null);
    }

    /**
     * Each early return calls onError on a non-null callback, so callers also learn about requests
     * that never reach Picasso.
     */
    public void into(ImageView imageView, Callback callback) {
        if (imageView == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        // Rejected here without touching Picasso or cancelling the view's previous load; "0"
        // passes this check, but createRequest turns it down below.
        if (builder == null || !CheckUtils.isAvailable(builder.url) ||
                "0x0".equals(builder.url)) {
            ViewUtils.setDrawable(imageView, getErrorDrawable());
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        // Cancels only the pending request of this view, not other views sharing the same url.
        cancelPendingLoad(imageView);

        RequestCreator requestCreator = createRequest();
        if (requestCreator == null) {
            ViewUtils.setDrawable(imageView, getErrorDrawable());
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        // Key 0x7FFFFFFF has top byte 0x7F, which passes View.setTag's requirement that the key's
        // top byte is at least 2. The raw url is stored and checked on cancel.
        imageView.setTag(Integer.MAX_VALUE, builder.url);

        if (builder.placeholderRes > 0) {
            ViewUtils.setDrawable(imageView, ContextCompat.getDrawable(context, builder.placeholderRes));
        }

        // Picasso does not allow fit() together with resize(), so a builder with both fit and a
        // non-negative override fails when into() runs.
        if (builder.fit) {
            requestCreator.fit();
        }
        // Resize applies only when both sizes are at least 0, so override(-1, 300) leaves the
        // image unresized, like the -1 defaults.
        if (builder.width >= 0 && builder.height >= 0) {
            requestCreator.resize(builder.width, builder.height);
        }
        // Picasso needs a target size from fit or override for centerCrop or centerInside, and
        // rejects a request that sets both.
        if (builder.centerCrop) {
            requestCreator.centerCrop();
        }
        if (builder.centerInside) {
            requestCreator.centerInside();
        }
        if (callback != null) {
            requestCreator.into(imageView, callback);
        } else {
            requestCreator.into(imageView);
        }
    }

    /**
     * Fetches first to fill the caches, then on success issues into(target) with the same request;
     * Picasso holds a Target only weakly, so callers must keep a reference.
     */
    public void into(@NonNull final Target target) {
        if (target == null) {
            return;
        }
        final RequestCreator requestCreator = createRequest();
        if (requestCreator == null) {
            // This path has no url pre-check, so a rejected url, including "0x0", reports the
            // errorRes drawable, or null without one.
            target.onBitmapFailed(getErrorDrawable());
            return;
        }
        requestCreator.fetch(new Callback() {
            @Override
            public void onSuccess() {
                requestCreator.into(target);
            }

            @Override
            public void onError() {
                if (target != null) {
                    target.onBitmapFailed(getErrorDrawable());
                }
            }
        });
    }

    private void cancelPendingLoad(ImageView imageView) {
        Object tag = imageView.getTag(Integer.MAX_VALUE);
        if (tag == null) {
            return;
        }
        // 如果当前 imageView 已经被设置了图片 url，则原先的图片 url 的请求停止
        Picasso.with(context).cancelRequest(imageView);
    }

    /**
     * Returns null for an unavailable url and for "0" or "0x0"; otherwise it records cacheKey, the
     * same string resolveImageKey produces, and uses it as the tag.
     */
    private RequestCreator createRequest() {
        if (builder == null || !CheckUtils.isAvailable(builder.url) ||
                "0".equals(builder.url) || "0x0".equals(builder.url)) {
            return null;
        }

        String url = builder.url;
        Picasso picasso = Picasso.with(context);
        RequestCreator requestCreator;

        // A digit-only string is a resource id: "123" loads resource 123 under the key
        // drawable_res_123.
        if (StringUtils.isNumeric(url)) {
            cacheKey = "drawable_res_" + url;
            requestCreator = picasso.load(Integer.parseInt(url));
        } else {
            cacheKey = getRealImagePath(url);
            requestCreator = picasso.load(cacheKey);
        }

        if (requestCreator == null) {
            return null;
        }

        // RGB_565 uses 2 bytes per pixel instead of 4 but has no alpha channel, so transparent
        // areas are not kept.
        requestCreator.tag(cacheKey).config(Bitmap.Config.RGB_565);

        // Picasso accepts a single error image and throws if one is already set, so setting both
        // error forms fails; the same holds for placeholders.
        if (builder.errorRes > 0) {
            requestCreator.error(builder.errorRes);
        }
        if (builder.errorDrawable != null) {
            requestCreator.error(builder.errorDrawable);
        }
        if (builder.placeholderRes > 0) {
            requestCreator.placeholder(builder.placeholderRes);
        }
        if (builder.placeholderDrawable != null) {
            requestCreator.placeholder(builder.placeholderDrawable);
        }
        if (builder.transformations != null) {
            requestCreator.transform(builder.transformations);
        }
        if (builder.noFade) {
            requestCreator.noFade();
        }
        // memoryPolicy adds flags rather than replacing them, so with noStore and noCache both set
        // the memory cache is neither written nor read.
        if (builder.noStore) {
            requestCreator.memoryPolicy(MemoryPolicy.NO_STORE);
        }
        if (builder.noCache) {
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
        }
        return requestCreator;
    }

    private Drawable getErrorDrawable() {
        return builder != null && builder.errorRes > 0
                ? ContextCompat.getDrawable(context, builder.errorRes) : null;
    }

    /**
     * Mutable options shared by reference with every ImageLoader its load() creates, so reusing
     * one Builder for several loads also replaces the url those earlier loaders will read.
     */
    public static class Builder {

        private String url;
        @DrawableRes
        private int placeholderRes;
        @DrawableRes
        private int errorRes;
        private Drawable errorDrawable;
        private Drawable placeholderDrawable;

        private int width = -1;
        private int height = -1;

        private boolean centerCrop = false;
        private boolean centerInside = false;
        private boolean noFade = false;
        private boolean fit = false;

        private boolean noStore = false;
        private boolean noCache = false;

        private ArrayList<Transformation> transformations;

        public ImageLoader load(String url) {
            this.url = url;
            return new ImageLoader(this);
        }

        /**
         * 对原始图片进行 resize 后的 图片 view 大小限制
         * 可能导致图片被压缩和裁切，如果只想看大图，可以指定宽高之一为 -1
         *
         * @param width  - 缩略图宽
         * @param height - 缩略图高
         */
        public Builder override(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * 裁剪图片，居中缩放
         *
         * @return - ImageLoader builder
         */
        public Builder centerCrop() {
            this.centerCrop = true;
            return this;
        }

        public Builder centerInside() {
            this.centerInside = true;
            return this;
        }

        public Builder noFade() {
            this.noFade = true;
            return this;
        }

        /**
         * 根据ImageView的大小对图片进行适当的调整，一般大图都需要加入这个 fit
         *
         * @return - ImageLoader builder
         */
        public Builder fit() {
            this.fit = true;
            return this;
        }

        /**
         * 加载后不将图片存入内存缓存
         *
         * @return - The Builder insteance
         */
        public Builder noStore() {
            this.noStore = true;
            return this;
        }

        /**
         * 是否禁用内存缓存
         *
         * @return - ImageLoader builder
         */
        public Builder noCache() {
            this.noCache = true;
            return this;
        }

        /**
         * 使用自定义的 {@linkplain Transformation} 来对图片进行处理
         *
         * @param transformation - {@link Transformation}
         * @return - The Builder instance
         */
        public Builder transformation(Transformation transformation) {
            if (transformation != null) {
                if (this.transformations == null)
                    this.transformations = new ArrayList<>();

                this.transformations.add(transformation);
            }

            return this;
        }

        /**
         * error 时要展示的 error 图层
         *
         * @param errorRes - drawable 资源Id
         * @return - load Builder instance
         */
        public Builder error(@DrawableRes int errorRes) {
            // Values of 0 or below disable the resource, since every use checks > 0; the same
            // holds for placeholderRes.
            this.errorRes = errorRes;
            return this;
        }

        /**
         * error 时要展示的图片
         *
         * @param errorRes - drawable
         * @return - load Builder instance
         */
        public Builder error(Drawable errorRes) {
            this.errorDrawable = errorRes;
            return this;
        }

        /**
         * loading 的时候展示的图层
         *
         * @param placeholderRes - drawable
         * @return - The Builder instance
         */
        public Builder placeholder(Drawable placeholderRes) {
            this.placeholderDrawable = placeholderRes;
            return this;
        }

        /**
         * loading 的时候展示的图层
         *
         * @param placeholderRes - drawable 资源Id
         * @return - The Builder instance
         */
        public Builder placeholder(@DrawableRes int placeholderRes) {
            this.placeholderRes = placeholderRes;
            return this;
        }
    }
}
