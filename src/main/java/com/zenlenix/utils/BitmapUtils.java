package com.zenlenix.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmaps: conversions, drawing a view, saving to a file or the gallery, compressing uploads.
 * The Optimization picks the encoding of a saved bitmap: OLDER JPEG, CURRENT and DONT_CHANGE PNG
 * (lossless, for posters with text and QR codes), NEWER WEBP; a saved file is copied unchanged.
 */
public class BitmapUtils {

    private static final int QUALITY = 90;

    public static Bitmap bytes2Bimap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Drawable bitmap2drawable(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(Basic.getResources(), bitmap);
    }

    public static Bitmap drawable2bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * What the view shows now, at its laid-out size (a view not laid out yet is measured
     * unbounded first).
     */
    public static Bitmap getViewBitmap(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The bitmap with rounded corners (radius in pixels) and a border of that width and colour.
     */
    public static Bitmap createBorderBitmap(Bitmap source, int borderWidth, float radius, int borderColor) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth() + borderWidth * 2;
        int h = source.getHeight() + borderWidth * 2;
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(borderColor);
        RectF outer = new RectF(0, 0, w, h);
        float r = Math.min(radius, Math.min(w, h) / 2f);
        canvas.drawRoundRect(outer, r, r, paint);
        Bitmap inner = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas innerCanvas = new Canvas(inner);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float innerR = Math.max(r - borderWidth, 0);
        innerCanvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), innerR, innerR, maskPaint);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        innerCanvas.drawBitmap(source, 0, 0, maskPaint);
        canvas.drawBitmap(inner, borderWidth, borderWidth, null);
        return out;
    }

    private static Bitmap.CompressFormat format(BitmapHandle.Optimization optimization) {
        if (optimization == BitmapHandle.Optimization.OLDER) {
            return Bitmap.CompressFormat.JPEG;
        }
        if (optimization == BitmapHandle.Optimization.NEWER) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.PNG;
    }

    private static String mime(Bitmap.CompressFormat format) {
        if (format == Bitmap.CompressFormat.JPEG) {
            return "image/jpeg";
        }
        return format == Bitmap.CompressFormat.PNG ? "image/png" : "image/webp";
    }

    /**
     * Writes the bitmap to destUri (file: or content:) and gives destUri back; null on failure.
     */
    public static Uri save(Context context, Bitmap bitmap, String image, Uri destUri,
                           BitmapHandle.Optimization optimization) {
        if (bitmap == null || destUri == null) {
            return null;
        }
        try {
            if (ContentResolver.SCHEME_FILE.equals(destUri.getScheme()) && destUri.getPath() != null) {
                File parent = new File(destUri.getPath()).getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
            }
            try (OutputStream os = context.getContentResolver().openOutputStream(destUri)) {
                if (os == null || !bitmap.compress(format(optimization), QUALITY, os)) {
                    return null;
                }
            }
            return destUri;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Adds the bitmap to the gallery (Pictures) under the name image; the new item's uri.
     */
    public static Uri saveToGallery(Context context, Bitmap bitmap, String image,
                                    BitmapHandle.Optimization optimization) {
        if (bitmap == null) {
            return null;
        }
        Bitmap.CompressFormat format = format(optimization);
        Uri uri = newGalleryItem(context, image, mime(format));
        return save(context, bitmap, image, uri, optimization);
    }

    /**
     * Copies the image file into the gallery (Pictures) under the name image; the new item's uri.
     * A failed copy throws IllegalStateException.
     */
    public static Uri saveToGallery(Context context, File file, String image,
                                    BitmapHandle.Optimization optimization) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        String mime = options.outMimeType != null ? options.outMimeType : "image/jpeg";
        Uri uri = newGalleryItem(context, image, mime);
        if (uri == null) {
            throw new IllegalStateException("no gallery item for " + image);
        }
        try (InputStream in = new FileInputStream(file);
             OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (out == null) {
                throw new IOException("cannot write " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot save " + file, e);
        }
        return uri;
    }

    private static Uri newGalleryItem(Context context, String name, String mime) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, mime);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Reads the image at uri, shrinks it to fit option's width and height (when given) and writes
     * it as JPEG of option's quality to path; the file's uri, or null when it cannot be read.
     */
    public static Uri compressImage(Context context, Uri uri, String path, BitmapHandle.CompressOption option) {
        BitmapHandle.CompressOption opt = option == null ? new BitmapHandle.CompressOption() : option;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            if (opt.width > 0 && opt.height > 0) {
                while (bounds.outWidth / (sample * 2) >= opt.width && bounds.outHeight / (sample * 2) >= opt.height) {
                    sample *= 2;
                }
            }
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, decode);
            }
            if (bitmap == null) {
                return null;
            }
            if (opt.width > 0 && opt.height > 0
                    && (bitmap.getWidth() > opt.width || bitmap.getHeight() > opt.height)) {
                float scale = Math.min(opt.width / (float) bitmap.getWidth(), opt.height / (float) bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            File out = new File(path);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, opt.quality, os);
            }
            return Uri.fromFile(out);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
