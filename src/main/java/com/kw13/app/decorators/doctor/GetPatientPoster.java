/*
 * Builds a fixed 900×1600 share poster bitmap from a patient photo, a doctor avatar, the doctor's
 * name and info text, and a QR code. The constructor only stores these inputs, and createPoster
 * draws them onto a white RGB_565 canvas. It moves the canvas origin with translate, save and
 * restore between blocks, builds the text with createStaticLayout and loads the QR frame image
 * through getAssertImg. Any exception while drawing returns null instead of a bitmap.
 */
package com.kw13.app.decorators.doctor;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public class GetPatientPoster {
    //海报宽高
    private final int posterWidth;
    private final int posterHeight;
    private final int margin;

    private Bitmap patientImage;//患者照片
    private Bitmap qrCode;//二维码
    private Bitmap doctorAvatar;//医生头像
    private String doctorName;//医生名字
    private String doctorInfo;//医生信息

    /**
     * 合成患者海报
     *
     * @param pImg  患者照片
     * @param dName 医生名字
     * @param dImg  医生头像
     * @param dInfo 医生信息
     * @param code  二维码
     */
    public GetPatientPoster(Bitmap pImg, String dName, Bitmap dImg, String dInfo, Bitmap code) {
        this.posterWidth = 900;
        this.posterHeight = 1600;
        this.margin = 28;
        this.patientImage = pImg;
        this.doctorName = dName;
        this.doctorAvatar = dImg;
        this.doctorInfo = dInfo;
        this.qrCode = code;
    }

    public Bitmap createPoster(Context mContet) {
        try {

            //第1个参数：宽；第2个参数：高；第3个参数：生成的bitmap的配置。
            Bitmap shareBitmap = Bitmap.createBitmap(posterWidth, posterHeight, Bitmap.Config.RGB_565);
            //较暗的颜色(灰)
            int subTextColor = Color.parseColor("#A6A6A6");
            //较亮的颜色(黑)
            int titleTextColor = Color.parseColor("#333333");
            Canvas mCanvas = new Canvas(shareBitmap);
            mCanvas.drawColor(Color.WHITE);
            //开始画患者照片

            mCanvas.translate(0, margin);
            //抗锯齿
            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The photo is scaled into x 28..872 and y 0..1224 of the canvas, which is already
            // shifted down 28, so a 28 px gap is left on the left, right and top (900 − 872 = 28).
            // src.height() of 1224 later positions the row below.
            Rect src = new Rect(margin, 0, 872, 1224);
            mCanvas.drawBitmap(this.patientImage, null, src, mPaint);

            //画文字
            TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            mTextPaint.setStyle(Paint.Style.FILL);

            // save and restore bracket the doctor block, so its translates are undone and the QR
            // block starts again from the photo-shifted origin.
            mCanvas.save();
            mCanvas.translate(margin, (float) src.height() + 27);
            Paint assertPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            //画圆形头像
            RectF roundRectF = new RectF(0, 0, 96, 96);
            // With CLAMP and no matrix, the shader samples the avatar at its own pixel size from
            // the origin. The 96 px circle therefore shows only the avatar's top-left region and
            // does not scale the avatar to fit.
            BitmapShader bitmapShader = new BitmapShader(this.doctorAvatar, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            assertPaint.setShader(bitmapShader);
            mCanvas.drawCircle(roundRectF.right / 2, roundRectF.right / 2, roundRectF.right / 2, assertPaint);

            // Text begins 20 px right of the 96 px avatar and 14 px down, in a 477 px wide
            // single-line layout.
            mCanvas.translate(roundRectF.right + 20, 14);
            applyTextStyle(mTextPaint, 32, titleTextColor, true);
            String doctorNameStr = this.doctorName + "医生";
            createStaticLayout(doctorNameStr, mTextPaint, 477, Layout.Alignment.ALIGN_NORMAL, 1, 10).draw(mCanvas);


            applyTextStyle(mTextPaint, 26, subTextColor, false);
            // The info line starts 44 px below the name line.
            mCanvas.translate(0, 44);
            StaticLayout infoLayout = createStaticLayout(this.doctorInfo, mTextPaint, 477, Layout.Alignment.ALIGN_NORMAL, 1, 17);
            infoLayout.draw(mCanvas);
            mCanvas.restore();

            Paint qrPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Bitmap assertImg = getAssertImg(mContet, "qrcode_outline.png");
            // Right-aligns the 228 px frame: x = 900 − 228 − 28 = 644, on the same row as the
            // avatar (1224 + 27 = 1251 below the shifted origin).
            mCanvas.translate(posterWidth - 228 - margin, src.height() + 27);
            mCanvas.drawBitmap(assertImg, null, new Rect(0, 0, 228, 228), qrPaint);
            // The QR code is inset 10 px inside the frame, giving a 208 px square.
            Rect qrRectF = new Rect(10, 10, 218, 218);
            mCanvas.drawBitmap(qrCode, null, qrRectF, qrPaint);
            // Moves 238 px down, 10 px below the 228 px frame, where the caption is centered
            // across the frame's width.
            mCanvas.translate(0, 210 + 28);
            applyTextStyle(mTextPaint, 26, subTextColor, false);
            createStaticLayout("长按识别关注医生", mTextPaint, 228, Layout.Alignment.ALIGN_CENTER, 1, 10).draw(mCanvas, null, null, 0);

            return shareBitmap;
        } catch (Exception e) {
            // This also covers an IOException when the frame asset cannot be opened.
            e.printStackTrace();
            return null;
        }

    }

    private void applyTextStyle(TextPaint textPaint, int textSize, int color, boolean isTitle) {
        // Each call overwrites the size, colour and typeface of the shared TextPaint, so the call
        // must come before the layout that uses the style.
        textPaint.setTextSize(textSize);
        textPaint.setColor(color);
        if (isTitle) textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        else textPaint.setTypeface(Typeface.DEFAULT);
    }

    public static StaticLayout createStaticLayout(String string, TextPaint paint, int width, Layout.Alignment align,
                                                  int maxLines, int maxEms) {
        StaticLayout layout;
        // On API 23 and above, the text is cut to maxLines and ellipsized at the end to fit the
        // width, and maxEms is ignored. Below that, the text is cut by character count instead:
        // with maxEms 10, a 12-character string keeps 9 characters plus "...".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout = StaticLayout.Builder.obtain(string, 0, string.length(), paint, width)
                    .setAlignment(align)
                    .setLineSpacing(0, 1f)
                    .setMaxLines(maxLines)
                    .setIncludePad(false)
                    .setEllipsize(TextUtils.TruncateAt.END)
                    .build();
        } else {
            //noinspection deprecation
            if (string.length() > maxEms) string = string.substring(0, maxEms - 1) + "...";
            layout = new StaticLayout(string, paint, width, align, 1, 0, false);
        }
        return layout;
    }

    /**
     * 加载assets文件夹图片
     */
    public static Bitmap getAssertImg(Context mContext, String name) throws IOException {
        // Reads the named file from the app's assets and decodes it, closing the stream
        // afterwards. A missing file throws IOException to the caller.
        AssetManager am = mContext.getResources().getAssets();
        InputStream is = am.open(name);
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        is.close();
        return bitmap;
    }
}
