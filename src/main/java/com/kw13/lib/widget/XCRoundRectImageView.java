/*
 * Image view that draws a BitmapDrawable with rounded corners by compositing it into a fresh
 * rounded-rectangle bitmap on every draw. The radius comes from the round attribute and defaults
 * to 6. Other drawable types use the normal ImageView drawing.
 */
package com.kw13.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.kw13.lib.R;

public class XCRoundRectImageView extends AppCompatImageView {


    //图片圆角弧度
    public float roundRadius = 6;

    /**
     * Shared by roundBitmap and onDraw: roundBitmap leaves its color and SRC_IN mode set, so
     * onDraw resets it before drawing.
     */
    public Paint paint;

    public XCRoundRectImageView(Context context) {
        this(context, null);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.XCRoundRectImageView, defStyleAttr, 0);

        //圆角
        if (typedArray.hasValue(R.styleable.XCRoundRectImageView_round)){
            // Read as a dimension, so units written in XML are converted to pixels; the 6 fallback
            // is raw pixels.
            roundRadius = typedArray.getDimension(R.styleable.XCRoundRectImageView_round, 6);
        }
        typedArray.recycle();
        paint = new Paint();
    }

    /**
     * 处理图片 Bitmap为原图，pixels为弧度。
     */
    private Bitmap roundBitmap(Bitmap bitmap, float pixels) {
        // Called from onDraw, so each redraw allocates a new full-size ARGB copy of the source
        // bitmap.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);//创建一个新的和SRC长度宽度一样的位图
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);//设置画笔无锯齿
        canvas.drawARGB(0, 0, 0, 0); //填充整个Canvas

        paint.setColor(color);
        int x = bitmap.getWidth();
        canvas.drawRoundRect(rectF, pixels, pixels, paint); // 以弧度画出矩形，并指定了圆角x,y轴方向上的半径。

        // The mask is drawn first and the image second: SRC_IN keeps image pixels only where the
        // rounded rectangle is opaque, so only the mask's alpha matters and its gray never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);//以SRC_IN的模式合并bitmap和上一步画的圆角矩形

        return output;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            // Only BitmapDrawable is rounded; other drawables draw normally. The copy is stretched over
            // the whole view, ignoring scaleType and padding, so the radius scales with it: a 400
            // px bitmap in a 200 px view shows 6 as 3.
            Bitmap map1 = ((BitmapDrawable) drawable).getBitmap();
            Bitmap map2 = roundBitmap(map1, roundRadius);
            Rect rect1 = new Rect(0, 0, map2.getWidth(), map2.getHeight());
            Rect rect2 = new Rect(0, 0, this.getWidth(), this.getHeight());
            // Clears the SRC_IN mode and color left by roundBitmap so the rounded copy is drawn
            // with a plain paint.
            paint.reset();
            canvas.drawBitmap(map2, rect1, rect2, paint);
        } else {
            super.onDraw(canvas);
        }
    }
}
