// Stand-in for SimpleCropView (com.isseiaoki:simplecropview): an image view with a crop frame. load(uri) shows an image,
// the frame is moved by dragging inside it and resized by dragging near a corner, crop(uri) cuts the frame's part out
// of the full-size image at uri, save(bitmap) writes a bitmap as PNG to a uri. The work runs off the main thread and the
// callbacks run on it.
package com.isseiaoki.simplecropview;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.isseiaoki.simplecropview.callback.Callback;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropImageView extends AppCompatImageView {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final RectF frame = new RectF();
    private final RectF imageRect = new RectF();
    private Bitmap bitmap;
    private float lastX;
    private float lastY;
    private boolean resizing;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    public interface Request<C extends Callback> {
        void execute(C callback);
    }

    public interface SaveRequest {
        void execute(Uri saveUri, SaveCallback callback);
    }

    public Request<LoadCallback> load(final Uri uri) {
        return new Request<LoadCallback>() {
            @Override
            public void execute(final LoadCallback callback) {
                run(callback, new Work() {
                    @Override
                    public Runnable call() throws Exception {
                        final Bitmap b = decode(uri);
                        return new Runnable() {
                            @Override
                            public void run() {
                                bitmap = b;
                                setImageBitmap(b);
                                frame.setEmpty();
                                requestLayout();
                                invalidate();
                                if (callback != null) callback.onSuccess();
                            }
                        };
                    }
                });
            }
        };
    }

    public Request<CropCallback> crop(final Uri sourceUri) {
        final RectF part = framePart();
        return new Request<CropCallback>() {
            @Override
            public void execute(final CropCallback callback) {
                run(callback, new Work() {
                    @Override
                    public Runnable call() throws Exception {
                        Bitmap source = sourceUri != null ? decode(sourceUri) : bitmap;
                        if (source == null) throw new IllegalStateException("no image to crop");
                        Rect r = new Rect(Math.round(part.left * source.getWidth()), Math.round(part.top * source.getHeight()),
                                Math.round(part.right * source.getWidth()), Math.round(part.bottom * source.getHeight()));
                        if (r.width() <= 0 || r.height() <= 0) r.set(0, 0, source.getWidth(), source.getHeight());
                        final Bitmap cropped = Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height());
                        return new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) callback.onSuccess(cropped);
                            }
                        };
                    }
                });
            }
        };
    }

    public SaveRequest save(final Bitmap image) {
        return new SaveRequest() {
            @Override
            public void execute(final Uri saveUri, final SaveCallback callback) {
                run(callback, new Work() {
                    @Override
                    public Runnable call() throws Exception {
                        try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                            if (out == null) throw new IOException("cannot write " + saveUri);
                            image.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                        return new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) callback.onSuccess(saveUri);
                            }
                        };
                    }
                });
            }
        };
    }

    private interface Work {
        Runnable call() throws Exception;
    }

    private void run(final Callback callback, final Work work) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    main.post(work.call());
                } catch (final Throwable e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onError(e);
                        }
                    });
                }
            }
        });
    }

    private Bitmap decode(Uri uri) throws IOException {
        ContentResolver resolver = getContext().getContentResolver();
        try (InputStream in = resolver.openInputStream(uri)) {
            Bitmap b = in == null ? null : BitmapFactory.decodeStream(in);
            if (b == null) throw new IOException("cannot read image " + uri);
            return b;
        }
    }

    /** The crop frame as fractions (0..1) of the image. */
    private RectF framePart() {
        if (imageRect.isEmpty() || frame.isEmpty()) return new RectF(0, 0, 1, 1);
        return new RectF((frame.left - imageRect.left) / imageRect.width(), (frame.top - imageRect.top) / imageRect.height(),
                (frame.right - imageRect.left) / imageRect.width(), (frame.bottom - imageRect.top) / imageRect.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        RectF img = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Matrix m = getImageMatrix();
        m.mapRect(img);
        img.offset(getPaddingLeft(), getPaddingTop());
        if (!img.equals(imageRect)) {
            imageRect.set(img);
            frame.set(imageRect);
            frame.inset(imageRect.width() / 10, imageRect.height() / 10);
        }
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, shadePaint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (bitmap == null || frame.isEmpty()) return super.onTouchEvent(e);
        float x = e.getX();
        float y = e.getY();
        float touch = 24 * getResources().getDisplayMetrics().density;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resizing = Math.hypot(x - frame.right, y - frame.bottom) < touch;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;
                if (resizing) {
                    frame.right = Math.max(frame.left + touch, Math.min(imageRect.right, frame.right + dx));
                    frame.bottom = Math.max(frame.top + touch, Math.min(imageRect.bottom, frame.bottom + dy));
                } else {
                    dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
                    dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
                    frame.offset(dx, dy);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
