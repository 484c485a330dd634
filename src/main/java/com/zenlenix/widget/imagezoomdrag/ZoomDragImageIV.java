package com.zenlenix.widget.imagezoomdrag;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that fits the view and can be zoomed and dragged; the touches go to its
 * dragAndZoomTouchListener.
 */
public class ZoomDragImageIV extends AppCompatImageView {

    public DragAndZoomTouchListener dragAndZoomTouchListener;

    public ZoomDragImageIV(Context context) {
        this(context, null);
    }

    public ZoomDragImageIV(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomDragImageIV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Fits the whole image into the view, centred (the unzoomed state).
     */
    public void resetImageMatrix() {
        Drawable drawable = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || vw <= 0 || vh <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
        if (dragAndZoomTouchListener != null) {
            dragAndZoomTouchListener.reset(matrix);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetImageMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragAndZoomTouchListener != null && dragAndZoomTouchListener.onTouch(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
