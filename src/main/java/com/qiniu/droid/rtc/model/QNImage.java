/*
 * Describes an image source (a bitmap, a resource id or a file path) with an optional target size,
 * and loads it as a Bitmap through BitmapUtils2. The chained setters each clear the other two
 * sources, so at most one is ever set. getImageBitmap checks them in the order bitmap, resource,
 * path, and a size of zero means the caller's requested size is used.
 */
package com.qiniu.droid.rtc.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.qiniu.droid.rtc.utils.BitmapUtils2;

public class QNImage {
    public static final String TAG = "QNImage";

    public int mImageWidth;
    public int mImageHeight;

    public Context mContext;

    /**
     * -1 means no resource id; setResourceID rejects negative ids, so a real id never equals this
     * value.
     */
    public int mResourceId = -1;
    public Bitmap mResourceBitmap;
    public String mResourcePath = null;

    public QNImage(Context mContext) {
        this.mImageWidth = 0;
        this.mImageHeight = 0;
        if (mContext == null) {
            throw new IllegalArgumentException("Illegal context.");
        }
        // Keeps the application context, which is what later resource lookups use, rather than the
        // context passed in.
        this.mContext = mContext.getApplicationContext();
    }

    public int getHeight() {
        return this.mImageHeight;
    }

    /**
     * Each positive stored dimension overrides its argument on its own; for example, setSize(100,
     * 0) with a request of 640x480 loads at 100x480. Returns null when no source is set.
     */
    public Bitmap getImageBitmap(int width, int height) {
        if (this.mImageWidth > 0) {
            width = this.mImageWidth;
        }

        if (this.mImageHeight > 0) {
            height = this.mImageHeight;
        }

        if (this.mResourceBitmap != null) {
            return BitmapUtils2.scaleBitmap(this.mResourceBitmap, width, height);
        } else if (this.mResourceId != -1) {
            return BitmapUtils2.loadResourceBitmap(this.mContext.getResources(), this.mResourceId, width, height);
        } else {
            return this.mResourcePath != null ?
                    BitmapUtils2.loadFileBitmap(this.mResourcePath, width, height) : null;
        }
    }

    public int getWidth() {
        return this.mImageWidth;
    }

    /**
     * True once any of the three source setters has succeeded.
     */
    public boolean isValidate() {
        return this.mResourceBitmap != null || this.mResourcePath != null || this.mResourceId != -1;
    }

    public QNImage setResourceBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("Illegal resource bitmap");
        } else {
            this.mResourceBitmap = bitmap;
            this.mResourceId = -1;
            this.mResourcePath = null;
            return this;
        }
    }
    public QNImage setResourceID(int resourceId) {
        if (resourceId < 0) {
            throw new IllegalArgumentException("Illegal resource id.");
        } else {
            this.mResourceId = resourceId;
            this.mResourcePath = null;
            this.mResourceBitmap = null;
            return this;
        }
    }

    public QNImage setResourcePath(String path) {
        if (path == null) {
            throw new IllegalArgumentException("Illegal resource path.");
        } else {
            this.mResourcePath = path;
            this.mResourceId = -1;
            this.mResourceBitmap = null;
            return this;
        }
    }

    /**
     * Not validated; a zero or negative value makes getImageBitmap fall back to the caller's size
     * for that dimension.
     */
    public QNImage setSize(int width, int height) {
        this.mImageWidth = width;
        this.mImageHeight = height;
        return this;
    }
}
