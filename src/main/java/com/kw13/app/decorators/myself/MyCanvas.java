/*
 * A freehand drawing view: each touch gesture builds a Path that onDraw paints live over an
 * offscreen bitmap. When the finger lifts, the stroke is drawn into that bitmap through the
 * private canvas and recorded in drawPaths. revoke rebuilds the bitmap from drawPaths minus its
 * last entry, and clearCanvas wipes both the bitmap and the history. path is set only while a
 * stroke is in progress, so ACTION_DOWN must come before MOVE or UP use it.
 */
package com.kw13.app.decorators.myself;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MyCanvas extends View {
  public Path path;
  public Bitmap bitmap;
  public Canvas canvas;
  public Paint paint;
  public float touchX, touchY;
  public float lastX, lastY;
  public int width, height;
  public DrawPath currentDrawPath;
  public List<DrawPath> drawPaths;

  public MyCanvas(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  public MyCanvas(Context context) {
    super(context);
    initialize();
  }

  /**
   * 初始化
   */
  private void initialize(){
    paint = new Paint();
    path = new Path();
    // The bitmap is sized to the display in pixels, not to the view; width and height are kept so
    // revoke can allocate the same size.
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    width = displayMetrics.widthPixels;
    height = displayMetrics.heightPixels;
    //按照屏幕的宽高新建一个bitmap
    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    canvas = new Canvas(bitmap);
    drawPaths = new ArrayList<>();
    paint.setAntiAlias(true);//抗锯齿
    paint.setStrokeWidth(2f);//画笔宽度，单位为px
    paint.setStyle(Paint.Style.STROKE);//描边
    paint.setColor(Color.BLACK);//默认为黑色
    canvas.drawColor(Color.WHITE);
  }

  /**
   * 清除canvas
   */
  public void clearCanvas() {
    if (canvas != null) {
      path = null;
      canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
      canvas.drawColor(Color.WHITE);//已重置后的画布颜色为透明，此处重置为白色
      currentDrawPath = new DrawPath();
      drawPaths = new ArrayList<>();
      invalidate();
    }
  }

  /**
   * 每次调用view的invalidate和postinvalidate都会重新调用onDraw方法，所以在onDraw方法里面一般只做绘图操作，而不要新建对象
   *
   * @param canvas
   */
  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawBitmap(bitmap, 0, 0, null);//在指定位置0,0上绘制Bitmap，如果不是此坐标则图像会显示不完整。
    //clearCanvas()和抬手后path会被置空，此时只绘制bitmap
    if (path != null) {
      canvas.drawPath(path, paint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    touchX = event.getX();
    touchY = event.getY();
    // Returning true below keeps this view receiving the MOVE and UP events of the same gesture;
    // invalidate after every event redraws the live stroke.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        startStroke();
        break;
      case MotionEvent.ACTION_MOVE:
        drawSmoothLine(event.getX(), event.getY());
        break;
      case MotionEvent.ACTION_UP:
        finishStroke();
        break;
    }
    invalidate();
    return true;
  }

  private void startStroke() {
    //保存这次记录
    path = new Path();
    path.moveTo(touchX, touchY);
    invalidate();
    currentDrawPath = new DrawPath();
    // Stores a reference to the shared paint, not a copy, so later changes to paint also change
    // how revoke redraws this stroke.
    currentDrawPath.paint = paint;
    currentDrawPath.path = path;
    lastX = touchX;
    lastY = touchY;
  }

  private void drawSmoothLine(float moveX, float moveY) {
    // The previous point is the control point and the new point the end point; a touch at (10,10)
    // followed by one at (20,15) gives quadTo(10,10,20,15).
    path.quadTo(lastX, lastY, moveX, moveY);
    lastX = moveX;
    lastY = moveY;
  }
  private void finishStroke() {
    // The finished stroke goes into the bitmap before path is nulled, so onDraw keeps showing it
    // from the bitmap alone.
    canvas.drawPath(path, paint);
    drawPaths.add(currentDrawPath);
    path = null;
  }

  public void revoke() {
    // Replays onto a fresh white bitmap: with three recorded strokes, the third is removed and the
    // first two are drawn again. With an empty list the bitmap is still replaced by a blank white
    // one.
    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    canvas.setBitmap(bitmap);
    canvas.drawColor(Color.WHITE);
    if (drawPaths != null && drawPaths.size() > 0) {
      drawPaths.remove(drawPaths.size() - 1);
      for (DrawPath drawPath : drawPaths) {
        canvas.drawPath(drawPath.path, drawPath.paint);
      }
      invalidate();
    }
  }

  public class DrawPath {
    public Path path;
    public Paint paint;

    private DrawPath() {}
  }

}
