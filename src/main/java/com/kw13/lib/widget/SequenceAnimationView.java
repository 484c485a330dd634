/*
 * Draws two groups of five vertical bars whose heights rotate through a fixed set on each frame,
 * with an elapsed-seconds label centred between them. start() posts a repeating task on the looper
 * of the thread that built the view. Every 300 ms that task sends the current second to MyHandler,
 * which stores it and invalidates. Each onDraw then advances both bar cycles and redraws the
 * label. stop() only sets a flag; the task reads it on its next tick and sends a finish message,
 * which passes the last stored second to the registered listener.
 */
package com.kw13.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.kw13.lib.R;

import java.lang.ref.WeakReference;

/**
 * 顺序动画
 */
public class SequenceAnimationView extends View {
    /**
     * Message codes read by MyHandler: an update carries the second in arg1, and a finish reports
     * the stored second to the listener.
     */
    public static final int WHAT_UPDATE = 0;
    public static final int WHAT_FINISH = 1;
    /**
     * SAMPLE_COUNT covers both groups, so the x arrays hold 10 entries while the y arrays hold
     * only the 5 heights the groups share.
     */
    public static final int LINE_COUNT = 5;
    public static final int SAMPLE_COUNT = 10;
    public static final int ARRAY_SIZE = SAMPLE_COUNT;
    /**
     * Each later height index starts 3 px lower and ends 3 px higher, so the bar is 6 px shorter
     * than the one before.
     */
    public static final int STROKE_STEP = 3;
    public static final int DEFAULT_DURATION = 30;

    public Paint linePaint;
    public Paint textPaint;
    /**
     * Bounds of "00:00" at the label size, measured once in init and reused for measuring, for
     * centring the label and for offsetting the right group.
     */
    public Rect textBounds;

    /**
     * Indices 0-4 are the left group's x positions and 5-9 the right group's; start and end x are
     * equal, so every bar is vertical. Static, so every instance shares them.
     */
    public static int[] startX = new int[ARRAY_SIZE];
    public static int[] endX = new int[ARRAY_SIZE];
    /**
     * The five y spans act as bar heights and are picked by phase, not by bar position.
     */
    public static int[] startY = new int[LINE_COUNT];
    public static int[] endY = new int[LINE_COUNT];
    /**
     * waveStep counts up 1..5 for the left group and slideStep counts down for the right group;
     * both change on every onDraw.
     */
    public int waveStep;
    public int slideStep;
    /**
     * Both handlers use the looper of the thread that constructs the view: handler receives update
     * and finish messages, uiHandler runs the ticking task.
     */
    public MyHandler handler;
    public Handler uiHandler;

    static {
        // Worked values: startX 0,10,20,30,40; startY 0,3,6,9,12; endY 34,31,28,25,22. Height
        // index k therefore spans 34, 28, 22, 16 or 10 px.
        for (int i = 0; i < LINE_COUNT; i++) {
            if (i == 0) {
                startX[i] = 0;
                startY[i] = 0;
                endY[i] = 34;
            } else {
                startX[i] = startX[i - 1] + 10;
                startY[i] = startY[i - 1] + STROKE_STEP;
                endY[i] = endY[i - 1] - STROKE_STEP;
            }
            endX[i] = startX[i];
        }

        // The right group starts 60 px after the last left bar, giving x = 100,110,120,130,140
        // before the label-width offset is added at draw time.
        for (int i = LINE_COUNT; i < SAMPLE_COUNT; i++) {
            if (i == LINE_COUNT) {
                startX[i] = startX[i - 1] + 60;
            } else {
                startX[i] = startX[i - 1] + 10;
            }
            endX[i] = startX[i];
        }
    }


    public SequenceAnimationView(Context context) {
        super(context);
        init();
    }

    public SequenceAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SequenceAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SequenceAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Shared by all constructors; textBounds must exist before onMeasure reads it.
     */
    private void init() {
        handler = new MyHandler(this);
        uiHandler = new Handler(Looper.myLooper());
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.theme));
        linePaint.setStrokeWidth(4);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        textPaint.setTextSize(28);
        textBounds = new Rect();
        textPaint.getTextBounds("00:00", 0, 5, textBounds);
        running = false;
    }

    /**
     * Draw order is right group, label, left group. Both frame helpers change their counters, so
     * any redraw advances the animation, including one the timer did not request.
     */
    @Override
    public void onDraw(Canvas canvas) {
        drawSlideFrame(canvas);
        drawTime(canvas);
        drawWaveFrame(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultWidth = measureWidth(widthMeasureSpec);
        int defaultHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(defaultWidth,defaultHeight);
    }

    /**
     * Receives the height spec. Unless the size is EXACTLY, it wants the taller of the 34 px
     * tallest bar and the label, plus vertical padding, capped at the AT_MOST size.
     */
    private int measureHeight(int widthMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        if (specMode != MeasureSpec.EXACTLY) {
            int desired = Math.max(34, textBounds.height())+getPaddingTop()+getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                return Math.min(desired, specSize);
            } else {
                return desired;
            }
        }

        return specSize;
    }

    /**
     * Unless EXACTLY, it wants (4 stroke + 40 + 30) * 2 = 148 px plus the label width and
     * horizontal padding, e.g. 148 + 60 = 208 for a 60 px label with no padding, capped under
     * AT_MOST.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode != MeasureSpec.EXACTLY) {
            int desired = (int) (((linePaint.getStrokeWidth())+ 40+ 30) * 2 + textBounds.width()+getPaddingLeft()+getPaddingRight());
            if (specMode == MeasureSpec.AT_MOST) {
                return Math.min(desired, specSize);
            } else {
                return desired;
            }
        }

        return specSize;
    }

    /**
     * Holds the view only through a WeakReference, so queued messages do not keep the view
     * reachable; a message that arrives after the view is collected is dropped.
     */
    public static class MyHandler extends Handler {

        public final WeakReference<SequenceAnimationView> viewRef;

        public MyHandler(SequenceAnimationView sequenceAnimationView) {
            viewRef = new WeakReference<>(sequenceAnimationView);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                SequenceAnimationView sequenceAnimationView = viewRef.get();
                if (sequenceAnimationView == null) {
                    return;
                }
                switch (msg.what) {
                    case WHAT_UPDATE:
                        // Stores the second for getUseTime and requests a redraw, which also steps
                        // the bars.
                        sequenceAnimationView.elapsedSeconds = msg.arg1;
                        sequenceAnimationView.invalidate();
                        break;
                    case WHAT_FINISH:
                        if (sequenceAnimationView.stopListener != null) {
                            // Reports the last stored second rather than computing a fresh one;
                            // without a listener, finish does nothing.
                            sequenceAnimationView.stopListener.onAudioAnimStop(sequenceAnimationView.elapsedSeconds);
                        }
                        break;
                }
            } catch (Exception e) {
                // Any exception thrown while handling is logged here instead of leaving
                // handleMessage.
                Log.e("SequenceAnimationView", "handleMessage failed", e);
            }
        }
    }

    private void drawSlideFrame(Canvas canvas) {
        // start() sets 1, so the sequence is 1,5,4,3,2,1,...: 0 wraps to 5. A view that was never
        // started begins at phase 0. In this group the tallest bar moves one place right per frame
        // (bar 9, then 5, 6, 7, 8).
        if (slideStep < 1) {
            slideStep = LINE_COUNT;
        }
        // Shifts the right group by the label width so it sits past the text.
        int slideOffset = textBounds.width();
        switch (slideStep) {
            case 1:
                drawSlidePhase1(canvas, slideOffset);
                break;
            case 2:
                drawSlidePhase2(canvas, slideOffset);
                break;
            case 3:
                drawSlidePhase3(canvas, slideOffset);
                break;
            case 4:
                drawSlidePhase4(canvas, slideOffset);
                break;
            case 5:
                drawSlidePhase0(canvas, slideOffset);
                break;
        }
        slideStep--;
    }

    private void drawWaveFrame(Canvas canvas) {
        // Counts 1..5 and wraps back to 1. Step s gives bar i height index (i + s - 1) mod 5, so
        // the tallest bar moves one place left per frame. Before start() waveStep is 0, which
        // matches no case, so that frame draws no left group.
        if (waveStep > LINE_COUNT) {
            waveStep = 1;
        }
        switch (waveStep) {
            case 1:
                drawWavePhase0(canvas);
                break;
            case 2:
                drawWavePhase1(canvas);
                break;
            case 3:
                drawWavePhase2(canvas);
                break;
            case 4:
                drawWavePhase3(canvas);
                break;
            case 5:
                drawWavePhase4(canvas);
                break;
        }
        waveStep++;
    }

    private void drawSlidePhase1(Canvas canvas, int slideOffset) {
        // Reversed heights: shortest at bar 5, tallest at bar 9.
        canvas.drawLine(startX[5] + slideOffset, startY[4], endX[5] + slideOffset, endY[4], linePaint);
        canvas.drawLine(startX[6] + slideOffset, startY[3], endX[6] + slideOffset, endY[3], linePaint);
        canvas.drawLine(startX[7] + slideOffset, startY[2], endX[7] + slideOffset, endY[2], linePaint);
        canvas.drawLine(startX[8] + slideOffset, startY[1], endX[8] + slideOffset, endY[1], linePaint);
        canvas.drawLine(startX[9] + slideOffset, startY[0], endX[9] + slideOffset, endY[0], linePaint);
    }

    private void drawSlidePhase2(Canvas canvas, int slideOffset) {
        canvas.drawLine(startX[5] + slideOffset, startY[3], endX[5] + slideOffset, endY[3], linePaint);
        canvas.drawLine(startX[6] + slideOffset, startY[2], endX[6] + slideOffset, endY[2], linePaint);
        canvas.drawLine(startX[7] + slideOffset, startY[1], endX[7] + slideOffset, endY[1], linePaint);
        canvas.drawLine(startX[8] + slideOffset, startY[0], endX[8] + slideOffset, endY[0], linePaint);
        canvas.drawLine(startX[9] + slideOffset, startY[4], endX[9] + slideOffset, endY[4], linePaint);
    }

    private void drawSlidePhase3(Canvas canvas, int slideOffset) {
        canvas.drawLine(startX[5] + slideOffset, startY[2], endX[5] + slideOffset, endY[2], linePaint);
        canvas.drawLine(startX[6] + slideOffset, startY[1], endX[6] + slideOffset, endY[1], linePaint);
        canvas.drawLine(startX[7] + slideOffset, startY[0], endX[7] + slideOffset, endY[0], linePaint);
        canvas.drawLine(startX[8] + slideOffset, startY[4], endX[8] + slideOffset, endY[4], linePaint);
        canvas.drawLine(startX[9] + slideOffset, startY[3], endX[9] + slideOffset, endY[3], linePaint);
    }

    private void drawSlidePhase4(Canvas canvas, int slideOffset) {
        canvas.drawLine(startX[5] + slideOffset, startY[1], endX[5] + slideOffset, endY[1], linePaint);
        canvas.drawLine(startX[6] + slideOffset, startY[0], endX[6] + slideOffset, endY[0], linePaint);
        canvas.drawLine(startX[7] + slideOffset, startY[4], endX[7] + slideOffset, endY[4], linePaint);
        canvas.drawLine(startX[8] + slideOffset, startY[3], endX[8] + slideOffset, endY[3], linePaint);
        canvas.drawLine(startX[9] + slideOffset, startY[2], endX[9] + slideOffset, endY[2], linePaint);
    }

    private void drawSlidePhase0(Canvas canvas, int slideOffset) {
        // Tallest at bar 5, then the heights fall from bar 9 back to bar 6.
        canvas.drawLine(startX[5] + slideOffset, startY[0], endX[5] + slideOffset, endY[0], linePaint);
        canvas.drawLine(startX[6] + slideOffset, startY[4], endX[6] + slideOffset, endY[4], linePaint);
        canvas.drawLine(startX[7] + slideOffset, startY[3], endX[7] + slideOffset, endY[3], linePaint);
        canvas.drawLine(startX[8] + slideOffset, startY[2], endX[8] + slideOffset, endY[2], linePaint);
        canvas.drawLine(startX[9] + slideOffset, startY[1], endX[9] + slideOffset, endY[1], linePaint);
    }

    private void drawWavePhase0(Canvas canvas) {
        // Each bar uses its own height index: tallest at bar 0, down to shortest at bar 4.
        canvas.drawLine(startX[0], startY[0], endX[0], endY[0], linePaint);
        canvas.drawLine(startX[1], startY[1], endX[1], endY[1], linePaint);
        canvas.drawLine(startX[2], startY[2], endX[2], endY[2], linePaint);
        canvas.drawLine(startX[3], startY[3], endX[3], endY[3], linePaint);
        canvas.drawLine(startX[4], startY[4], endX[4], endY[4], linePaint);
    }

    private void drawWavePhase1(Canvas canvas) {
        canvas.drawLine(startX[0], startY[1], endX[0], endY[1], linePaint);
        canvas.drawLine(startX[1], startY[2], endX[1], endY[2], linePaint);
        canvas.drawLine(startX[2], startY[3], endX[2], endY[3], linePaint);
        canvas.drawLine(startX[3], startY[4], endX[3], endY[4], linePaint);
        canvas.drawLine(startX[4], startY[0], endX[4], endY[0], linePaint);
    }

    private void drawWavePhase2(Canvas canvas) {
        canvas.drawLine(startX[0], startY[2], endX[0], endY[2], linePaint);
        canvas.drawLine(startX[1], startY[3], endX[1], endY[3], linePaint);
        canvas.drawLine(startX[2], startY[4], endX[2], endY[4], linePaint);
        canvas.drawLine(startX[3], startY[0], endX[3], endY[0], linePaint);
        canvas.drawLine(startX[4], startY[1], endX[4], endY[1], linePaint);
    }

    private void drawWavePhase3(Canvas canvas) {
        canvas.drawLine(startX[0], startY[3], endX[0], endY[3], linePaint);
        canvas.drawLine(startX[1], startY[4], endX[1], endY[4], linePaint);
        canvas.drawLine(startX[2], startY[0], endX[2], endY[0], linePaint);
        canvas.drawLine(startX[3], startY[1], endX[3], endY[1], linePaint);
        canvas.drawLine(startX[4], startY[2], endX[4], endY[2], linePaint);
    }

    private void drawWavePhase4(Canvas canvas) {
        canvas.drawLine(startX[0], startY[4], endX[0], endY[4], linePaint);
        canvas.drawLine(startX[1], startY[0], endX[1], endY[0], linePaint);
        canvas.drawLine(startX[2], startY[1], endX[2], endY[1], linePaint);
        canvas.drawLine(startX[3], startY[2], endX[3], endY[2], linePaint);
        canvas.drawLine(startX[4], startY[3], endX[4], endY[3], linePaint);
    }

    private void drawTime(Canvas canvas) {
        String text = getUseTime();
        // Centres using the bounds of "00:00" rather than the actual string; every value
        // getUseTime returns has the same five characters. y is the baseline, which puts the
        // text's bottom at (height + textHeight) / 2.
        int x = (getMeasuredWidth() - textBounds.width()) / 2;
        int y = ((getMeasuredHeight() - textBounds.height()) / 2) + textBounds.height();
        canvas.drawText(text, x, y, textPaint);
    }

    public String getUseTime() {
        // Examples: 7 gives "00:07", 42 gives "00:42", and 60 or more gives "01:00".
        return elapsedSeconds < 10 ? "00:0" + elapsedSeconds : elapsedSeconds < 60 ? "00:" + elapsedSeconds : "01:00";
    }

    /**
     * The ticking task reads stopped; running blocks a second start() and is cleared only by that
     * task when it sends finish.
     */
    public boolean stopped = true;
    /**
     * Run length in seconds, checked against curSeconds in the ticking task.
     */
    public final int duration = 60;
    public boolean running = false;
    public long startTime = 0;
    public int elapsedSeconds = 0;

    /**
     * Resets both bar counters and the clock, then posts the first tick at once. Later ticks
     * repost themselves until stopped or past duration.
     */
    public void start() {
        if (running) {
            System.out.println("正在运行！");
            return;
        }
        this.running = true;
        this.stopped = false;
        this.startTime = System.currentTimeMillis();
        this.waveStep = 1;
        this.slideStep = 1;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Obtained before the branch; every path below sends it.
                Message msg = handler.obtainMessage();
                if (stopped) {
                    msg.what = WHAT_FINISH;
                    handler.sendMessage(msg);
                    running = false;
                    return;
                }
                long elapsedTime = System.currentTimeMillis() - startTime;
                // +1 so the label reads 1 during the first second: 0 ms gives 1, 1500 ms gives 2,
                // 59999 ms gives 60, and 60000 ms gives 61, which ends the run.
                long curSeconds = (elapsedTime / 1000) + 1;
                if (curSeconds <= duration) {

                    msg.what = WHAT_UPDATE;
                    msg.arg1 = (int) curSeconds;
                    handler.sendMessage(msg);

                    // Polling every 300 ms lets the label change within 300 ms of each second
                    // boundary and drives about three bar frames per second.
                    uiHandler.postDelayed(this, 300);
                } else {
                    msg.what = WHAT_FINISH;
                    handler.sendMessage(msg);
                    running = false;
                }
            }
        });
    }

    /**
     * Takes effect on the next tick, up to 300 ms later. Until then running stays true, so start()
     * is still refused.
     */
    public void stop() {
        this.stopped = true;
    }

    /**
     * Called from MyHandler on the handler's thread when a finish message arrives.
     */
    public OnAudioAnimStopListener stopListener;

    public void setOnAudioAnimStopListener(OnAudioAnimStopListener listener) {
        this.stopListener = listener;
    }

    public interface OnAudioAnimStopListener {
        void onAudioAnimStop(int second);
    }
}
