/*
 * Static helpers for showing and loading images. The preview methods open the zoomable image
 * screen from whatever activity AppManager reports as current, passing the URIs, start index and
 * flags straight through. The load methods build ImageLoader requests with per-use placeholders,
 * error images, crop and size options, either into a view asynchronously or as a bitmap returned
 * to the caller. A base64 variant decodes the part of a comma-separated string after the first
 * comma, and intoLarge downloads an image to a file for a subsampling view.
 */
package com.kw13.lib.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.zenlenix.app.AppManager;
import com.zenlenix.imageloader.ImageLoader;
import com.zenlenix.interfaces.Callback1;
import com.zenlenix.utils.BitmapUtils;
import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.kw13.lib.R;
import com.kw13.lib.widget.imagezoomdrag.ImageScaleActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * 图片加载
 */
public class ImageHelper {
    /**
     * Every preview method starts its screen from this activity, so it depends on AppManager's
     * record of the foreground activity.
     */
    public static Activity getCurrentActivity() {
        return AppManager.getAppManager().currentActivity();
    }

    public static void previewImages(ArrayList<Uri> uris) {
        ImageScaleActivity.start(getCurrentActivity(), uris);
    }

    public static void previewImages(ArrayList<Uri> uris, int index) {
        ImageScaleActivity.start(getCurrentActivity(), uris, index);
    }

    public static void previewImages(ArrayList<Uri> uris, int index, boolean showGuide, boolean showDelete) {
        ImageScaleActivity.start(getCurrentActivity(), uris, index, showGuide, showDelete);
    }

    public static void previewImages(ArrayList<Uri> uris, int index, boolean showGuide, boolean showDelete, int defaultRes) {
        ImageScaleActivity.start(getCurrentActivity(), uris, index, showGuide, showDelete, defaultRes);
    }

    public static void previewImages(Uri uris) {
        ImageScaleActivity.start(getCurrentActivity(), uris);
    }

    public static void previewImages(Uri uris, boolean showGuide) {
        ImageScaleActivity.start(getCurrentActivity(), uris, showGuide);
    }

    public static void previewImages(Uri[] urisArr) {
        ImageScaleActivity.start(getCurrentActivity(), urisArr);
    }

    public static void previewImages(Uri[] urisArr, int index) {
        ImageScaleActivity.start(getCurrentActivity(), urisArr, index);
    }

    public static void previewImages(Uri[] urisArr, int index, boolean showGuide) {
        ImageScaleActivity.start(getCurrentActivity(), urisArr, index, showGuide);
    }

    public static void previewImage(String uri) {
        ImageScaleActivity.start(getCurrentActivity(), uri);
    }

    public static void previewResImage(@DrawableRes int resId) {
        ImageScaleActivity.start(getCurrentActivity(), resId);
    }

    public static void loadInto(ImageView iv, String path) {
        loadInto(iv, path, (ImageLoader.Listener<Drawable>) null);
    }

    /**
     * Fitted and centered inside the view, with the network placeholder while loading and a
     * different default picture on error.
     */
    public static void loadInto(ImageView iv, String path, ImageLoader.Listener<Drawable> listener) {
        ImageLoader.get(iv)
                .fit()
                .centerInside()
                .placeholder(R.drawable.ic_net_picture_default)
                .error(R.drawable.ic_picture_default)
                .load(path)
                .into(iv, listener);
    }

    /**
     * The same drawable serves as placeholder and error image, so an avatar slot shows its default
     * head both while loading and after a failure.
     */
    public static void loadInto(ImageView iv, String path, @DrawableRes int errorId) {
        ImageLoader.get(iv)
                .fit()
                .centerInside()
                .placeholder(errorId)
                .error(errorId)
                .load(path)
                .into(iv);
    }

    /**
     * Unlike loadInto, no fit or crop option is applied here.
     */
    public static void loadChatImage(ImageView imageView, String url, @DrawableRes int errorRes, @DrawableRes int thumbRes, ImageLoader.Listener<Drawable> listener) {
        ImageLoader.get(imageView)
                .placeholder(R.drawable.ic_net_picture_default)
                .error(errorRes)
                .load(url)
                .into(imageView, listener);
    }

    /**
     * centerCrop fills the view and trims the overflow; one drawable covers both placeholder and
     * error.
     */
    public static void loadImageCenterCrop(ImageView imageView, String url, Drawable defaultDrawable) {
        ImageLoader.get(imageView)
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .centerCrop()
                .load(url)
                .into(imageView);
    }

    public static void loadDoctorAvatar(ImageView iv, String path) {
        loadInto(iv, path, R.drawable.ic_index_doctor_head);
    }

    /**
     * Returns a circular width-by-width bitmap. Any exception from the first request for path
     * triggers a second request for the default doctor head at the same size. If both fail, the
     * stack trace is printed and null is returned, so callers must handle null. The bitmap is the
     * return value, so the calling thread waits for the load.
     */
    public static Bitmap loadDoctorAvatarSync(Context context, String path, int width) {
        Bitmap bitmap = null;
        try {
            bitmap = ImageLoader.get(context)
                    .asBitmap()
                    .override(width, width)
                    .circleCrop()
                    .load(path)
                    .submit();
        } catch (Exception e) {
            try {
                bitmap = ImageLoader.get(context)
                        .asBitmap()
                        .override(width, width)
                        .circleCrop()
                        .load(R.drawable.ic_index_doctor_head)
                        .submit();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Same two-step fallback as the circular version, but the bitmap is center-cropped to size by
     * size with corners rounded by radius; null if both requests fail.
     */
    public static Bitmap loadDoctorAvatarSync(Context context, String path, int radius, int size) {
        Bitmap bitmap = null;
        try {
            bitmap = ImageLoader.get(context)
                    .asBitmap()
                    .override(size, size)
                    .centerCrop()
                    .radius(radius)
                    .load(path)
                    .submit();
        } catch (Exception e) {
            try {
                bitmap = ImageLoader.get(context)
                        .asBitmap()
                        .override(size, size)
                        .centerCrop()
                        .radius(radius)
                        .load(R.drawable.ic_index_doctor_head)
                        .submit();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return bitmap;
    }

    public static void loadDoctorHelperAvatar(ImageView iv, String path) {
        loadInto(iv, path, R.drawable.ic_index_doctor_helper_head);
    }

    public static void loadPatientAvatar(ImageView iv, String path) {
        loadInto(iv, path, R.drawable.ic_patient_head);
    }

    public static void loadImage(Context context, String url, Callback1<Bitmap> callback) {
        loadImage(context, url, callback, null);
    }

    /**
     * The drawable is converted to a bitmap, and the callback runs only when both the bitmap and
     * the callback are non-null; otherwise a success is dropped. Only onLoadFailed is forwarded to
     * target.
     */
    public static void loadImage(Context context, String url, Callback1<Bitmap> callback, ImageLoader.Target<Drawable> target) {
        ImageLoader.get(context)
                .load(url)
                .into(new ImageLoader.Target<Drawable>() {
                    @Override
                    public void onLoadSuccess(Drawable drawable) {
                        Bitmap bitmap = BitmapUtils.drawable2bitmap(drawable);
                        if (bitmap != null && callback != null) {
                            callback.call(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable drawable) {
                        if (target != null) {
                            target.onLoadFailed(drawable);
                        }
                    }
                });
    }

    /**
     * Unlike the avatar loaders, this catches nothing: the declared exceptions reach the caller.
     */
    public static Bitmap loadImageSync(Context context, String url) throws ExecutionException, InterruptedException {
        return ImageLoader.get(context)
                .asBitmap()
                .load(url)
                .submit();
    }

    /**
     * Requested at size by size, with no crop or fallback image.
     */
    public static Bitmap loadQrcodeSync(Context context, String url, int size) throws ExecutionException, InterruptedException {
        return ImageLoader.get(context)
                .asBitmap()
                .override(size, size)
                .load(url)
                .submit();
    }

    public static void loadImage(ImageView iv, String path) {
        ImageLoader.get(iv).load(path).into(iv);
    }

    public static void loadImage(ImageView iv, int path) {
        ImageLoader.get(iv).load(path).into(iv);
    }

    /**
     * radius goes to the loader's rounded-corner option; no placeholder or error image is set.
     */
    public static void loadImage(ImageView iv, String path, int radius) {
        ImageLoader.get(iv).radius(radius).load(path).into(iv);
    }

    /**
     * Bypasses ImageLoader and hands Glide the decoded bitmap, which is null when decoding failed.
     */
    public static void loadBase64(ImageView iv, String path) {
        Glide.with(iv).load(stringToBitmap(path)).into(iv);
    }

    /**
     * Expects a header and a payload separated by a comma, as in a data URI, and decodes only the
     * second segment. For "header,payload" it decodes "payload", and for "a,b,c" only "b". A
     * string with no comma, a null string, invalid base64 or bytes BitmapFactory cannot read all
     * end in null; exceptions are printed, not thrown.
     */
    public static Bitmap stringToBitmap(String string) {
        Bitmap bitmap = null;
        try {
            String[] strings = string.split(",");
            byte[] bitmapArray = Base64.decode(strings[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Looks up the loader for the view's context and asks it to cancel the request for this view.
     */
    public static void cancel(ImageView imageView) {
        ImageLoader.getImageLoader(imageView.getContext()).cancel(imageView);
    }

    /**
     * A null view is reported at once as a failure with a null drawable, and no request is made.
     * Otherwise the image is fetched as a file, and each loader callback is passed on to listener
     * when listener is non-null.
     */
    public static void intoLarge(String url, SubsamplingScaleImageView imageView, ImageLoader.Target<File> listener) {
        if (imageView == null) {
            if (listener != null) {
                listener.onLoadFailed(null);
            }
            return;
        }
        ImageLoader.get(imageView)
                .asFile()
                .load(url)
                .into(new ImageLoader.Target<File>() {
                    @Override
                    public void onLoadSuccess(File file) {
                        // A success with no file is reported to the listener as a failure.
                        if (file != null) {
                            // With the custom type, the view's minimum zoom comes from its own
                            // min-scale setting rather than being fitted to the image.
                            imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                            ImageSource imageSource = ImageSource.uri(Uri.fromFile(file));
                            // Initial state: scale 1, so one source pixel per screen pixel,
                            // centered on source point (0,0), orientation 0.
                            ImageViewState imageViewState = new ImageViewState(1f, new PointF(0, 0), 0);
                            imageView.setImage(imageSource, imageViewState);
                            if (listener != null) {
                                listener.onLoadSuccess(file);
                            }
                        } else {
                            if (listener != null) {
                                listener.onLoadFailed(null);
                            }
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        if (listener != null) {
                            listener.onLoadCleared(placeholder);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onLoadFailed(errorDrawable);
                        }
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        if (listener != null) {
                            listener.onLoadStarted(placeholder);
                        }
                    }
                });
    }
}
