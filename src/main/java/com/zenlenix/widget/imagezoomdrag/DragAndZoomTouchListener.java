package com.zenlenix.widget.imagezoomdrag;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Pinch to zoom (up to MAX_SCALE times the fitted size) and drag a zoomed image; a tap without
 * movement is passed on as a click.
 */
public class DragAndZoomTouchListener implements View.OnTouchListener {

    public static final float MAX_SCALE = 4f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float startDistance = 1f;
    private float scale = 1f;
    private float savedScale = 1f;
    private boolean zooming = false;
    private boolean moved = false;
    private final int touchSlop;

    public DragAndZoomTouchListener(ImageView imageView) {
        this.imageView = imageView;
        this.touchSlop = ViewConfiguration.get(imageView.getContext()).getScaledTouchSlop();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Starts again from the fitted matrix.
     */
    void reset(Matrix fitted) {
        baseMatrix.set(fitted);
        matrix.set(fitted);
        scale = 1f;
    }

    public boolean isZoomed() {
        return scale > 1.01f;
    }

    private static float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                zooming = false;
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    startDistance = Math.max(distance(event), 1f);
                    savedMatrix.set(matrix);
                    savedScale = scale;
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    zooming = true;
                    moved = true;
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming && event.getPointerCount() >= 2) {
                    float factor = distance(event) / startDistance;
                    float target = Math.max(1f, Math.min(MAX_SCALE, savedScale * factor));
                    matrix.set(savedMatrix);
                    matrix.postScale(target / savedScale, target / savedScale, mid.x, mid.y);
                    scale = target;
                    if (scale <= 1f) {
                        matrix.set(baseMatrix);
                    }
                    imageView.setImageMatrix(matrix);
                } else if (!zooming) {
                    float dx = event.getX() - start.x;
                    float dy = event.getY() - start.y;
                    if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        moved = true;
                    }
                    if (isZoomed() && moved) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        matrix.set(savedMatrix);
                        matrix.postTranslate(dx, dy);
                        imageView.setImageMatrix(matrix);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                zooming = false;
                savedMatrix.set(matrix);
                // the finger left on the screen drags from here
                int index = event.getActionIndex() == 0 ? 1 : 0;
                start.set(event.getX(index), event.getY(index));
                break;
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                if (!moved) {
                    v.performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return true;
    }
}
