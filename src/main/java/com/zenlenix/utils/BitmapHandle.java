/*
 * Declares the contract for saving a bitmap to a given Uri or to the gallery, copying a source Uri
 * to the gallery, and compressing an image Uri. Each operation returns a Uri and takes an
 * Optimization or a CompressOption to tune the output.
 */
package com.zenlenix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface BitmapHandle {

    class CompressOption {

        /**
         * Both dimensions default to -1 and quality to 90 unless a constructor sets them; the
         * two-argument constructor keeps quality at 90.
         */
        public int width = -1;// resize to width
        public int height = -1;// resize to height
        public int quality = 90;

        public CompressOption() {
        }

        public CompressOption(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public CompressOption(int width, int height, int quality) {
            this.width = width;
            this.height = height;
            this.quality = quality;
        }
    }

    /**
     * Four modes passed to each save method; what each one changes depends on the implementing
     * class.
     */
    enum Optimization {
        OLDER,
        CURRENT,
        NEWER,
        DONT_CHANGE
    }

    Uri save(Context context,
             Bitmap bitmap,
             String image,
             Uri destUri,
             Optimization optimization);

    Uri saveToGallery(Context context,
                      Bitmap bitmap,
                      String image,
                      Optimization optimization);

    Uri saveToGallery(Context context,
                      Uri sourceUri,
                      String image,
                      Optimization optimization);

    /**
     * Takes size and quality from the CompressOption, plus a cameraFile string alongside the
     * source Uri.
     */
    Uri compressImage(Context context,
                      Uri uri,
                      CompressOption option,
                      String cameraFile);
}
