/*
 * Renders ZXing bit matrices into Android bitmaps: a plain QR code, a QR code with a scaled logo
 * painted over its center, and a Code 128 barcode optionally stacked with a text strip drawn by an
 * off-screen TextView. Each generator maps set modules to black and clear ones to white in a
 * row-major int array, then copies it into an ARGB_8888 bitmap. A WriterException is printed and
 * becomes a null result, and a null part makes the barcode merge return null too.
 * createQRCodeWithLogo resets the static logoHalfSize on every call.
 */
package com.zenlenix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 条形码二维码生成工具类
 */
public class ZXingUtils {
    /**
     * Margin 0 produces a code without any quiet zone around it.
     */
    public static Bitmap createQRImage(String url, final int width, final int height) {
        return createQRImage(url, width, height, 0);
    }

    public static Bitmap createQRImage(String url, final int width, final int height, int margin) {
        try {
            // 判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The margin is counted in QR modules, not pixels, and ZXing reads it from its string
            // form.
            hst.put(EncodeHintType.MARGIN, String.valueOf(margin));
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width,
                    height, hst);
            // QRCodeWriter returns a matrix at least as large as requested, so reading only the
            // requested width x height stays in bounds.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Row-major index: pixel (3, 2) in a 100 px wide image lands at 2 * 100 +
                        // 3 = 203.
                        pixels[y * width + x] = Color.BLACK;
                    } else {
                        pixels[y * width + x] = Color.WHITE;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;

        } catch (WriterException e) {
            // Only WriterException is caught; an IllegalArgumentException from the writer, such as
            // for a negative size, still propagates.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 128条形码
     *
     * @param ctx                上下文
     * @param contents           条形码字符串文本
     * @param withTextBitmapSize 条形码bitmap的宽度
     * @param heightBitmap       条形码高度
     * @param isCodeBitmap       true:code128带数字的条形码
     *                           false:code128不带数字的条形码
     * @return 条形码bitmap
     */
    public static Bitmap creatBarcode(Context ctx, String contents, int withTextBitmapSize, int heightBitmap, boolean isCodeBitmap) {
        // When encoding fails codeBitmap is null, and the text path then also returns null from
        // mixtureBitmap.
        BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;
        // 生成一维码
        Bitmap codeBitmap = encodeAsBitmap(contents, barcodeFormat, withTextBitmapSize, heightBitmap);
        if (isCodeBitmap) {
            // The text strip is 40 px wider than the requested bar width and is drawn below the
            // bars at y = heightBitmap. For a 300 px barcode the result is max(300 + 20, 340) = 340 px
            // wide.
            Bitmap codeTextBitmap = creatCodeBitmap(contents, withTextBitmapSize + 40, heightBitmap, ctx);
            // The text strip starts at x = 0 and y = heightBitmap, while mixtureBitmap draws the
            // bars 20 px in from the left.
            Bitmap finaliBitmap = mixtureBitmap(codeBitmap, codeTextBitmap, new PointF(0, heightBitmap));
            return finaliBitmap;
        } else {
            return codeBitmap;

        }
    }

    /**
     * 需要生成的文本内容，生成条码的类型，生成图片的宽度，生成图片的高度
     *
     * @param contents 文本内容
     * @param format   条形码格式
     * @param img_w    条形码宽度
     * @param img_h    条形码高度
     * @return 条形码bitmap
     */
    protected static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int img_w,
                                           int img_h) {
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix bm = null;
        try {
            bm = writer.encode(contents, format, img_w, img_h, null);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }

        // Sizes are read from the matrix because a one-dimensional writer widens it when the
        // requested width is smaller than the code needs.
        int w = bm.getWidth();
        int h = bm.getHeight();
        int[] pixels = new int[w * h];

        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = bm.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 需要生成的文本内容，生成图片的宽度，生成图片的高度
     *
     * @param contents 文本内容
     * @param img_w    条形码宽度
     * @param img_h    条形码高度
     * @return 文字的bitmap
     */
    @SuppressWarnings("deprecation")
    protected static Bitmap creatCodeBitmap(String contents, int img_w, int img_h, Context ctx) {
        // The TextView is never attached to a window, so it has to be measured, laid out and
        // cached by hand before it can produce a bitmap.
        TextView tv = new TextView(ctx);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(layoutParams);
        tv.setText(contents);

        // setHeight and setWidth pin both the minimum and maximum size, so the UNSPECIFIED measure
        // below still yields img_w x img_h.
        tv.setHeight(img_h);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setWidth(img_w);
        tv.setDrawingCacheEnabled(true);
        tv.setTextColor(Color.BLACK);
        tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());

        // Building the cache must follow layout; a zero-size view has nothing to draw and
        // getDrawingCache would give null.
        tv.buildDrawingCache();
        Bitmap bitmapCode = tv.getDrawingCache();
        return bitmapCode;
    }

    /**
     * 把所给的两张图片，根据所给的坐标合并成一张图片
     *
     * @param firstCodeBitmap  bitmap
     * @param SecondCodeBitmap bitmap
     * @param leftTopPointF    位置:上图合成后,起始位置
     * @return 两张图片合并后的bitmap
     */
    protected static Bitmap mixtureBitmap(Bitmap firstCodeBitmap, Bitmap SecondCodeBitmap,
                                          PointF leftTopPointF) {
        // 进行空判断
        if (firstCodeBitmap == null) {
            return null;
        }

        if (SecondCodeBitmap == null) {
            return null;
        }

        if (leftTopPointF == null) {
            return null;
        }

        // Width is the wider of the first bitmap plus its 20 px x offset and the second bitmap
        // plus its x offset. Height is the sum of both heights.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(firstCodeBitmap.getWidth() + 20,
                SecondCodeBitmap.getWidth() + (int) leftTopPointF.x), firstCodeBitmap.getHeight()
                + SecondCodeBitmap.getHeight(), Bitmap.Config.ARGB_4444);

        // Example: a 300 px bar bitmap and a 340 px text strip at x = 0 give width max(320, 340) =
        // 340 and height equal to both heights added; the ARGB_4444 result has less color depth
        // than the ARGB_8888 bars.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(firstCodeBitmap, 20, 0, null);
        canvas.drawBitmap(SecondCodeBitmap, leftTopPointF.x, leftTopPointF.y, null);

        canvas.save();
        canvas.restore();
        return bitmap;
    }

    // logo 边长的一半
    private static int logoHalfSize = 50;

    /**
     * 需要生成二维码的文本内容，生成图片的宽高，logo图片
     *
     * @param content 文本内容
     * @param w       宽高
     * @param logo    logo图片
     * @return 中间带logo图标的二维码
     */
    public static Bitmap createQRCodeWithLogo(String content, final int w, Bitmap logo) {
        // logoHalfSize becomes w / 10, so for w = 500 the logo spans about 100 px and sits around
        // the matrix center.
        try {
            // logo 边长取二维码宽度的五分之一
            logoHalfSize = w / 10;

            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H lets a QR code recover roughly 30% of damaged modules, which keeps it
            // scannable with the center covered by the logo.
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 指定容错率,纠错等级
            // 图像数据转换，使用了矩阵转换
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, w, hst);
            // 图像宽
            int converterW = matrix.getWidth();
            // 图像高
            int converterH = matrix.getHeight();
            // 二维码x坐标起始点，即x轴中心点
            int x = converterW / 2;
            // 二维码y坐标起始点,即y轴中心点
            int y = converterH / 2;

            // 对logo图片的处理，缩放logo图片至默认宽高
            Matrix m = new Matrix();
            // Each axis is scaled on its own to 2 * logoHalfSize, ignoring aspect ratio: a 200 x
            // 100 logo with half size 50 gets sx = 0.5 and sy = 1.0.
            float sx = (float) 2 * logoHalfSize / logo.getWidth();
            float sy = (float) 2 * logoHalfSize / logo.getHeight();
            m.setScale(sx, sy);// 设置缩放信息
            // 将logo图片按martix设置的信息缩放
            Bitmap logoMap = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), m, false);
            // 定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
            int pixels[] = new int[converterW * converterH];
            // The loops cover the whole matrix.
            for (int h = 0; h < converterH; h++) {
                for (int k = 0; k < converterW; k++) {
                    // Strict bounds cover offsets from -(half - 1) to half - 1, so with half = 50
                    // the logo fills 99 x 99 pixels, sampled at logo coordinates 1 to 99 of a
                    // scaled logo about 100 px wide.
                    if (k > x - logoHalfSize
                            && k < logoHalfSize + x
                            && h > y - logoHalfSize
                            && h < logoHalfSize + y) {
                        // 对logo图片进行二维码生成
                        int pixel = logoMap.getPixel(k - x + logoHalfSize, h - y + logoHalfSize);
                        pixels[h * converterW + k] = pixel;
                    } else {
                        if (matrix.get(k, h)) {
                            pixels[h * converterW + k] = Color.BLACK;
                        } else {
                            pixels[h * converterW + k] = Color.WHITE;
                        }
                    }

                }
            }

            // The output takes the matrix size, which can exceed w when the content needs more
            // modules than w pixels hold.
            Bitmap bitmap = Bitmap.createBitmap(converterW, converterH, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, converterW, 0, 0, converterW, converterH);

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
