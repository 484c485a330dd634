/*
 * Extends QNImage with watermark placement: relative position, relative size and alpha, each
 * range-checked by its setter. getWatermarkBitmap first works out the image's pixel size, shrinks
 * it to fit the given frame, and stores it back in the inherited size fields. It then loads the
 * bitmap at that size. toString writes position and alpha as JSON.
 */
package com.qiniu.droid.rtc.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.qiniu.droid.rtc.utils.BitmapUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class QNVideoWaterMark extends QNImage {
    public static final String TAG = "QNVideoWaterMark";

    public QNVideoWaterMark(Context context) {
        super(context);
    }

    /**
     * Stays 0 until setRelativeSize is called; the setter accepts only values in (0, 1].
     */
    public float mRelativeSize = 0.0F;

    /**
     * Position fractions of the frame, each within [0, 1].
     */
    public float mWaterMarkX = 0.0F;

    public float mWaterMarkY = 0.0F;

    /**
     * 0 to 255, opaque by default.
     */
    public int mAlpha = 255;

    /**
     * Uses the stored size only when both dimensions are positive; otherwise it reads the source's
     * own pixel size. The result is written back, so on later calls it counts as an explicit size.
     */
    private void checkAndSetResolution(int maxWidth, int maxHeight) {
        int width = this.mImageWidth;
        int height = 0;
        if (width > 0 && this.mImageHeight > 0) {
            height = this.mImageHeight;
        } else {
            Point size;
            if (this.mResourceBitmap != null) {
                width = this.mResourceBitmap.getWidth();
                height = this.mResourceBitmap.getHeight();
            } else if (this.mResourceId != -1) {
                size = BitmapUtils2.getResourceSize(this.mContext.getResources(), this.mResourceId);
                width = size.x;
                height = size.y;
            } else if (this.mResourcePath != null) {
                size = BitmapUtils2.getFileSize(this.mResourcePath);
                width = size.x;
                height = size.y;
            } else {
                // With no source, both dimensions stay 0, and for non-negative limits the fit step
                // below leaves 0x0.
                width = 0;
            }
        }

        // 超出画面时缩小水印尺寸
        if (width > maxWidth || height > maxHeight) {
            // Example: 800x200 in a 640x480 frame gives width 640 and height 640/800*200 = 160;
            // 300x600 gives width 480/600*300 = 240 and height 480. When both dimensions exceed
            // the frame, each is clamped, so 1000x1000 becomes 640x480.
            int srcWidth = width;
            if (width > maxWidth) {
                width = maxWidth;
            } else {
                width = (int) ((float) maxHeight / height * width);
            }

            if (height > maxHeight) {
                height = maxHeight;
            } else {
                height = (int) ((float) maxWidth / srcWidth * height);
            }
        }

        this.mImageWidth = width;
        this.mImageHeight = height;
    }

    public int getAlpha() {
        return this.mAlpha;
    }

    public float getRelativeSize() {
        return this.mRelativeSize;
    }

    /**
     * Changes the stored size as a side effect, so a later call with a larger frame reuses the
     * earlier, smaller result instead of the source's size.
     */
    public Bitmap getWatermarkBitmap(int width, int height) {
        this.checkAndSetResolution(width, height);
        if (this.mResourceBitmap != null) {
            return BitmapUtils2.scaleBitmap(this.mResourceBitmap, this.mImageWidth, this.mImageHeight);
        } else if (this.mResourceId != -1) {
            return BitmapUtils2.loadResourceBitmap(this.mContext.getResources(), this.mResourceId, this.mImageWidth, this.mImageHeight);
        } else {
            return this.mResourcePath != null ?
                    BitmapUtils2.loadFileBitmap(this.mResourcePath, this.mImageWidth, this.mImageHeight) : null;
        }
    }

    public float getX() {
        return this.mWaterMarkX;
    }

    public float getY() {
        return this.mWaterMarkY;
    }

    public QNVideoWaterMark setAlpha(int alpha) {
        if (alpha >= 0 && alpha <= 255) {
            this.mAlpha = alpha;
            return this;
        } else {
            throw new IllegalArgumentException("alpha value should be [0...255]:" + alpha);
        }
    }

    /**
     * Both coordinates are inclusive fractions in [0, 1]; any value outside that range throws.
     */
    public QNVideoWaterMark setRelativePosition(float x, float y) {
        if (x < 0.0F || x > 1.0F || y < 0.0F || y > 1.0F) {
            throw new IllegalArgumentException("position values MUST be [0.0f-1.0f]");
        }

        this.mWaterMarkX = x;
        this.mWaterMarkY = y;
        return this;
    }

    public QNVideoWaterMark setRelativeSize(float relativeSize) {
        if (relativeSize <= 0.0F || relativeSize > 1.0F) {
            throw new IllegalArgumentException("size values MUST be (0.0f-1.0f]");
        }

        this.mRelativeSize = relativeSize;
        return this;
    }

    /**
     * Maps the preset to 0.4, 0.3 or 0.2 and checks it through the float overload.
     */
    public QNVideoWaterMark setRelativeSize(QNVideoWaterMark.SIZE size) {
        this.setRelativeSize(size.getValue());
        return this;
    }

    /**
     * These overrides narrow the return type, so a chain can go on to the watermark setters.
     */
    @Override
    public QNVideoWaterMark setResourceBitmap(Bitmap bitmap) {
        super.setResourceBitmap(bitmap);
        return this;
    }

    @Override
    public QNVideoWaterMark setResourceID(int resourceId) {
        super.setResourceID(resourceId);
        return this;
    }

    @Override
    public QNVideoWaterMark setResourcePath(String path) {
        super.setResourcePath(path);
        return this;
    }

    /**
     * Relative size and image source are not included in the output.
     */
    @Override
    public String toString() {
        JSONObject object = new JSONObject();

        try {
            object.put("PositionX", this.mWaterMarkX);
            object.put("PositionY", this.mWaterMarkY);
            object.put("Alpha", this.mAlpha);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    /**
     * Preset relative watermark sizes.
     */
    public enum SIZE {
        LARGE(0.4F),
        MEDIUM(0.3F),
        SMALL(0.2F);

        public float mValue;

        SIZE(float value) {
            this.mValue = value;
        }

        public float getValue() {
            return this.mValue;
        }
    }
}
