/*
 * Renders a prescription share poster into a fixed 1180×1720 ARGB bitmap. Positions are written in
 * small design units that scaleToPx multiplies by 4 (dividing by SCALE 0.25), making the design
 * canvas 295×430 units. createPoster draws, in order, the background, the doctor's avatar with
 * name and title at the top, and the QR code with its caption. It then draws a bottom tip line
 * with the effect text and prescription name stacked upward above it, and createStaticLayout
 * truncates every text block. splitText, drawTextBlock and drawCenteredText are static text
 * helpers for line splitting and centered drawing.
 */
package com.kw13.app.decorators.prescription.online;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.zenlenix.utils.BitmapUtils;
import com.kw13.app.model.bean.DoctorBean;
import com.kw13.app.model.bean.PrescriptionBean;

import java.util.ArrayList;

/**
 * 生成处方海报
 *
 * */
public class SecreatePoster {
    /**
     * Output size in pixels. The other sizes here are design units passed through scaleToPx, for
     * example AVATAR_SIZE 32 becomes 128 px and QR_SIZE 90 becomes 360 px.
     */
    public static final int POSTER_WIDTH = 1180;
    public static final int POSTER_HEIGHT = 1720;
    public static final int AVATAR_SIZE = 32;
    public static final int QR_SIZE = 90;
    /**
     * Design-to-pixel ratio: one design unit is 1 / 0.25 = 4 pixels.
     */
    public static final float SCALE = 0.25f;

    /**
     * createPoster dereferences doctor, prescription, avatarBitmap and qrCodeBitmap, so a null in
     * any of them ends in the catch block with a null poster.
     */
    public DoctorBean doctor;
    public PrescriptionBean prescription;
    public int offsetX, offsetY, blankCount, bottomMargin;
    public Bitmap backgroundBitmap, avatarBitmap, qrCodeBitmap;

    public SecreatePoster(DoctorBean doctor,
                          PrescriptionBean prescription,
                          int offsetX, int offsetY,
                          int blankCount,
                          int bottomMargin,
                          Bitmap backgroundBitmap, Bitmap avatarBitmap, Bitmap qrCodeBitmap) {
        this.doctor = doctor;
        this.prescription = prescription;
        this.offsetX = offsetX;
        this.offsetY = offsetY;

        this.blankCount = blankCount;
        this.bottomMargin = bottomMargin;

        this.backgroundBitmap = backgroundBitmap;
        this.avatarBitmap = avatarBitmap;
        this.qrCodeBitmap = qrCodeBitmap;
    }

    /**
     * Returns blankCount copies of one character, so 3 gives a three-character string and 0 gives
     * an empty one; -1 means no spacer and yields null.
     */
    private String buildSpacer() {
        if (blankCount == -1) return null;
        StringBuilder builder = new StringBuilder();
        for (int j = 0; j < blankCount; j++) builder.append("冠");
        return builder.toString();
    }


    /**
     * 自动截取字符串
     */
    public static StaticLayout createStaticLayout(CharSequence text,
                                                  TextPaint textPaint, int width,
                                                  Layout.Alignment alignment,
                                                  int maxLines, int limitTextLength) {
        // Cuts the text before layout. With limitTextLength 10, a 12-character name becomes its
        // first 10 characters plus "...", 13 characters in all. A null text throws here.
        CharSequence textReal = text.length() > limitTextLength ? text.toString().substring(0, limitTextLength) + "..." : text;
        // StaticLayout.Builder exists only from API 23, so only there do maxLines and end
        // ellipsizing apply. The older constructor lays out every line of textReal, limited only
        // by the character cut above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return StaticLayout.Builder
                    .obtain(textReal, 0, textReal.length(), textPaint, width)
                    .setAlignment(alignment)
                    .setLineSpacing(0f, 1f)
                    .setMaxLines(maxLines)
                    .setIncludePad(false)
                    .setEllipsize(TextUtils.TruncateAt.END)
                    .build();
        } else {
            return new StaticLayout(textReal, textPaint, width, alignment, 1f, 0f, false);
        }
    }


    /**
     * 生成海报
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public Bitmap createPoster(Context context) {
        // Any exception while drawing is caught, its stack trace printed and null returned, so
        // callers must handle a null poster.
        try {
            Bitmap bitmap = Bitmap.createBitmap(POSTER_WIDTH, POSTER_HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            //画笔
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);

            TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setColor(Color.parseColor("#555555"));

            //=======================画背景图===========================================================
            Drawable drawable = BitmapUtils.bitmap2drawable(backgroundBitmap);
            // The background is stretched over the full poster regardless of its own aspect ratio.
            if (drawable != null) {
                drawable.setBounds(0, 0, POSTER_WIDTH, POSTER_HEIGHT);
                canvas.save();
                drawable.draw(canvas);
                canvas.restore();
            }
            //=======================画背景图===========================================================

            //=======================画医生信息===========================================================
            canvas.save();
            int left = 10;
            // The doctor block starts at design point (10, 18), that is pixel (40, 72). Every
            // later translation in this block is relative to that origin until restore.
            canvas.translate(scaleToPx(left), scaleToPx(18));
            int avatarSize = AVATAR_SIZE;
            Rect bitmapRect = new Rect(0, 0, avatarBitmap.getWidth(), avatarBitmap.getHeight());
            Rect destRect = new Rect(0, 0, scaleToPx(avatarSize), scaleToPx(avatarSize));
            // The whole avatar source rect is scaled into a 128×128 px square at the block origin.
            canvas.drawBitmap(avatarBitmap, bitmapRect, destRect, paint);

            // Moves past the avatar plus a 40 px gap and 24 px down, so the name starts 128 + 40 =
            // 168 px right of the avatar's left edge.
            canvas.translate(scaleToPx(avatarSize) + scaleToPx(left), scaleToPx(6f));
            int maxLines = 1,maxLength = 10;
            textPaint.setTextSize(scaleToPx(14));
            // The name layout is sized to the measured width of the full name. Names over 10
            // characters are still shortened to 10 plus "..." inside createStaticLayout.
            int nameWidth = (int) textPaint.measureText(doctor.name);
            StaticLayout textNameLayout = createStaticLayout(doctor.name, textPaint, nameWidth, Layout.Alignment.ALIGN_NORMAL, maxLines, maxLength);
            textNameLayout.draw(canvas,null,null, 0);

            // The title starts 20 px after the name layout's width and 16 px lower, drawn at 40 px
            // text size in an 872 px wide, one-line layout.
            canvas.translate(textNameLayout.getWidth() + scaleToPx(5), scaleToPx(4));
            textPaint.setTextSize(scaleToPx(10));
            StaticLayout titleTextLayout = createStaticLayout(doctor.title, textPaint, scaleToPx(218), Layout.Alignment.ALIGN_NORMAL, maxLines, maxLength);
            titleTextLayout.draw(canvas,null,null, 0);
            canvas.restore();
            //=======================画医生信息===========================================================

            //=======================画二维码===========================================================
            textPaint.clearShadowLayer();



            canvas.save();
            // The QR code is scaled into a 360×360 px square whose top-left corner is pixel (780,
            // 1224).
            bitmapRect = new Rect(0, 0, qrCodeBitmap.getWidth(), qrCodeBitmap.getHeight());
            destRect = new Rect(0, 0, scaleToPx(QR_SIZE), scaleToPx(QR_SIZE));
            canvas.translate(scaleToPx(195), scaleToPx(306));
            canvas.drawBitmap(qrCodeBitmap, bitmapRect, destRect, paint);
            canvas.restore();

            canvas.save();
            textPaint.setTextSize(scaleToPx(9));
            // drawText's y is the baseline, so the caption's baseline sits at pixel 1636, below
            // the QR square, which ends at 1224 + 360 = 1584.
            canvas.translate(scaleToPx(200), scaleToPx(409));
            canvas.drawText("长按识别二维码购方", 0, 0, textPaint);
            canvas.restore();
            //=======================画二维码===========================================================


            canvas.save();
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setTextSize(scaleToPx(9));
            // This translate is not restored until after the prescription name, so the effect text
            // and name below are positioned relative to the tip's baseline at pixel (40, 1640).
            canvas.translate(scaleToPx(10), scaleToPx(410f));
            canvas.drawText("温馨提示：请在医师指导下使用", 0, 0, textPaint);


            //=======================画effect_function===========================================================
            int effectFuncTextWidth = 160;
            final int effectMaxLines = 3, effectMaxLength = 40;
            textPaint.setTextSize(scaleToPx(12));
            StaticLayout effectFuncTextLayout = createStaticLayout(prescription.effect_function, textPaint, scaleToPx(effectFuncTextWidth), Layout.Alignment.ALIGN_NORMAL, effectMaxLines, effectMaxLength);
            // Moves up by the layout's own height plus 80 px, so the effect text ends 80 px above
            // the tip baseline whatever its line count.
            canvas.translate(0, -effectFuncTextLayout.getHeight() - scaleToPx(20));
            effectFuncTextLayout.draw(canvas,null,null, 0);
            //=======================画effect_function===========================================================


            //=======================画prescription_name===========================================================
            int prescriptionNameWidth = 160;
            int nameMaxLines = 1, nameMaxLength = 8;
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setTextSize(scaleToPx(16));

            StaticLayout prescriptionNameTextLayout = createStaticLayout(prescription.prescription_name, textPaint, scaleToPx(prescriptionNameWidth), Layout.Alignment.ALIGN_NORMAL, nameMaxLines, nameMaxLength);
            // Steps up again from the effect text's top by the name's height plus 60 px, so the
            // name sits above the effect text however tall that turned out. The bold typeface set
            // just before stays on textPaint afterwards.
            canvas.translate(0, -prescriptionNameTextLayout.getHeight() - scaleToPx(15));
            prescriptionNameTextLayout.draw(canvas,null,null, 0);
            //=======================画prescription_name===========================================================

            canvas.restore();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param text      文本
     * @param wordCount 单行字数
     * @param lineCount 最大行数
     * @param limit     最大限制值
     */
    public static ArrayList<String> splitText(String text, int wordCount, int lineCount, int limit) {
        // Breaks text into chunks of wordCount characters, keeps at most lineCount chunks, and if
        // text is longer than limit replaces the last kept chunk's final character with "...". For
        // example, "abcdefg" with 3, 2, 5 first yields "abc" and "def" and stops at two lines. The
        // over-limit rule then gives ["abc", "de..."]. Empty text returns an empty list.
        char[] chars = text.toCharArray();
        boolean isEnd = text.length() > limit;

        ArrayList<String> lines = new ArrayList<>();
        StringBuilder cacheString = new StringBuilder();

        final int totalLength = text.length();

        for (int i = 0; i < totalLength; i++) {
            char c = chars[i];
            cacheString.append(c);
            // The final character always flushes the remainder, even when it is shorter than
            // wordCount.
            if (i == totalLength - 1) {
                lines.add(cacheString.toString());
                break;
            } else if (cacheString.length() >= wordCount) {
                lines.add(cacheString.toString());
                cacheString = new StringBuilder();
            }
            if (lines.size() == lineCount) break;
        }
        if (isEnd && !lines.isEmpty()) {
            int index = lines.size() - 1;
            String lastLine = lines.get(index);
            String lastLineNew = lastLine.substring(0, lastLine.length() - 1) + "...";
            lines.remove(index);
            lines.add(lastLineNew);
        }
        return lines;
    }

    public static int drawTextBlock(Canvas canvas, int top, String text,
                                    TextPaint paint, int width,
                                    int maxLines, int maxLength) {
        canvas.save();
        // Centers the block horizontally: a 1000 px width on a 1180 px canvas is shifted 90 px
        // right.
        canvas.translate((canvas.getWidth() - width) / 2f, top);
        StaticLayout staticLayout = createStaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, maxLines, maxLength);
        staticLayout.draw(canvas, null, null, top);
        canvas.restore();
        // Returns the layout's height so callers can advance top for the next block.
        return staticLayout.getHeight();
    }

    public static int drawCenteredText(Canvas canvas, int top, String text, int paddingDesc, TextPaint textPaint) {
        // The width is the canvas width minus paddingDesc on each side. The MAX_VALUE limits mean
        // no character cut and no line cap.
        return drawTextBlock(canvas, top, text, textPaint, (canvas.getWidth() - paddingDesc * 2), Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * 尺寸转换
     */
    private int scaleToPx(float f) {
        // The int cast truncates toward zero, for example 6.3f / 0.25 = 25.2 becomes 25.
        return (int) (f / SCALE);
    }

    /**
     * 尺寸转换
     */
    private int scaleToPx(int f) {
        // The int is promoted to float for the division, so 18 becomes 72.
        return (int) (f / SCALE);
    }
}
