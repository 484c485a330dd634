/*
 * Draws a pannable grid of bookable clinic cells, with time labels down the left, column labels
 * along the top and a legend strip pinned to the bottom edge. One Matrix holds the grid's pan and
 * scale; drawing, tap hit-testing and header placement all read its translation and scale through
 * the getMatrix and getTranslate helpers. Selected cells live in selectedSeats as ascending
 * row-major indices from seatIndex, so binarySearchSelected can find them. A tap selects within
 * one column and fills or clears the run between the first and last selected cell, while a
 * ClinicChecker says which cells exist or are sold and hears of each check and uncheck. Nothing is
 * drawn until setRowAndColumn gives positive counts, and that call also runs initLayout, which
 * makes the bitmaps and paints that onDraw uses.
 */
package com.kw13.app.widget;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.zenlenix.app.DLog;
import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.ResourcesHelper;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.R;
import com.kw13.lib.view.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ClinicTable extends View {
    private final boolean selectable;
    /**
     * Stays zero until setRowAndColumn, and onDraw returns without drawing while it is zero or
     * negative.
     */
    private int rowCount;// 有多少个位置
    private int columnCount;// 每个位置有多少个诊室
    private Paint seatPaint = new Paint();
    private int textColor;
    /**
     * Unzoomed cell size in pixels, set by initLayout from targetSeatWidth and targetSeatHeight;
     * hit-testing and headers multiply it by the matrix scale.
     */
    private int seatWidth;
    private int seatHeight;
    /**
     * One dp between neighbouring cells, scaled together with the cells.
     */
    private int gapX;
    private int gapY;
    private int padding;
    private int orangeIconId;
    private int grayIconId;
    private int greenIconId;
    /**
     * Selected, sold and available cell images, decoded again from the icon ids on every
     * initLayout call.
     */
    private Bitmap orangeBitmap;
    private Bitmap grayBitmap;
    private Bitmap seatBitmap;
    private TextPaint clinicNamePaint;
    private ClinicChecker checker;
    /**
     * One label per row, each given a trailing "-" by setClinicData; initLayout fills it with
     * placeholders only when it is empty.
     */
    private ArrayList<String> rowLabels = new ArrayList<String>();
    private ArrayList<String> columnLabels = new ArrayList<String>();
    /**
     * Names are handed out in row-major order to sold cells only, so the list needs at least as
     * many entries as there are sold cells.
     */
    private ArrayList<String> clinicNames = new ArrayList<String>();
    private Paint headerPaint;
    /**
     * Baseline of the column header text; the white strip behind those labels is one and a half
     * times this height.
     */
    private int columnHeaderY;
    /**
     * Position at ACTION_DOWN; drag distance from here must pass 10 px before the grid pans, and
     * it picks the axis the drag is locked to.
     */
    private int downX;
    private int downY;
    /**
     * Every scale change posts the same factor on both axes, so scale X and scale Y stay equal.
     */
    private Matrix matrix = new Matrix();
    /**
     * Position of the previous touch event; the per-event pan delta is the current position minus
     * this.
     */
    private int lastX;
    private int lastY;
    /**
     * Set by the tap listener and cleared at the end of the next onTouchEvent call.
     */
    private boolean tapped;
    /**
     * Becomes true once a second pointer appears and stays so until the next ACTION_DOWN, blocking
     * panning for the rest of that gesture.
     */
    private boolean multiTouch;
    /**
     * Translate X at which the grid's left edge sits just right of the row label column; dragging
     * right cannot pass it.
     */
    private float leftBound;
    private int rowLabelWidth;
    /**
     * Largest translate Y allowed while dragging down: the raw height of the available cell
     * bitmap, matching the offset initLayout applies.
     */
    private float bottomBound;
    private FragmentManager fragmentManager;
    private TextPaint timePaint;
    private Paint.FontMetrics fontMetrics;
    private RectF rect;
    /**
     * Height of the bottom legend strip, twice the scaled legend icon height; vertical drag limits
     * reserve this space.
     */
    private float headerHeight;
    private Paint linePaint;
    private int topPadding = 1;
    private String verticalBottom;
    /**
     * Width of a sample label, added as extra margin to the header background rectangles.
     */
    private float labelWidth;
    /**
     * Unzoomed grid size including the gaps between cells, worked out in initLayout.
     */
    private int contentWidth;
    private int contentHeight;
    /**
     * Display size one cell is stretched to; seatScaleX and seatScaleY map the bitmap onto it.
     */
    private float targetSeatWidth = DisplayUtils.dip2px(getContext(), 72);
    private float targetSeatHeight = DisplayUtils.dip2px(getContext(), 50);
    /**
     * Cleared when initLayout finds a bitmap already decoded, so only the second and later
     * setRowAndColumn calls animate the scroll reset.
     */
    private boolean needsInit = true;
    /**
     * True between pinches, so the first onScale of each pinch fixes the pivot it keeps until
     * onScaleEnd.
     */
    private boolean pivotPending = true;
    private float pivotX;
    private float pivotY;
    private float seatScaleX = 1;
    private float seatScaleY = 1;
    /**
     * Reused for every bitmap draw in drawSeats and createLegendBitmap to avoid allocating in
     * onDraw.
     */
    private Matrix seatMatrix = new Matrix();
    /**
     * White, used both to fill the header backgrounds and as timePaint's starting color before
     * each header draw.
     */
    private int backgroundColor = ResourcesHelper.getColor(R.color.white);
    /**
     * Legend is rendered once, at the view width of the first onDraw, and reused afterwards.
     */
    private Bitmap headerBitmap;

    private Bitmap availableBitmap;
    private int iconHeight;
    private int availableIconId;
    private Bitmap checkedBitmap;
    private int checkedIconId;
    private Bitmap usedBitmap;
    private int usedIconId;

    /**
     * Pinch listener that limits the matrix scale to between 0.5 and 3 and scales about a pivot
     * fixed for the whole pinch.
     */
    private ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(),
            new ScaleGestureDetector.OnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    scaling = true;
                    float scaleFactor = detector.getScaleFactor();
                    // Caps the result at 3: at scale 2.5 a factor of 1.5 would give 3.75, so the
                    // factor becomes 3 / 2.5 = 1.2.
                    if (getMatrixScaleY() * scaleFactor > 3.0F) {
                        scaleFactor = 3.0F / getMatrixScaleY();
                    }
                    // 以首次缩放时的手势跨度作为缩放中心
                    if (pivotPending) {
                        pivotX = detector.getCurrentSpanX();
                        pivotY = detector.getCurrentSpanY();
                        pivotPending = false;
                    }
                    // Lower limit 0.5, handled the same way as the upper one.
                    if (getMatrixScaleY() * scaleFactor < 0.5) {
                        scaleFactor = 0.5F / getMatrixScaleY();
                    }
                    // postScale about a pivot also scales the current translation, so the grid
                    // moves as well as grows.
                    matrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY);
                    invalidate();
                    return true;
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {
                    scaling = false;
                    // Lets the next pinch pick its own pivot.
                    pivotPending = true;
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    return true;
                }
            });

    private GestureDetector gestureDetector = new GestureDetector(getContext(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent event) {
                    // Stays true until the end of the next onTouchEvent, where ACTION_MOVE skips
                    // panning while it is set.
                    tapped = true;
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Hit-tests every cell by mapping its unzoomed offset to screen space: left =
                    // (seatWidth + gapX) * j * scale + translateX. With seatWidth 144, gapX 2,
                    // scale 1 and translateX 100, column 1 spans 246 to 390.
                    for (int i = 0; i < rowCount; i++) {
                        for (int j = 0; j < columnCount; j++) {
                            int left = (int) ((seatWidth * j + gapX * j) * getMatrixScaleX() + getTranslateX());
                            int right = (int) (left + seatWidth * getMatrixScaleX());
                            int top = (int) ((seatHeight * i + gapY * i) * getMatrixScaleY() + getTranslateY());
                            int bottom = (int) (top + seatHeight * getMatrixScaleY());
                            // Taps count only on cells that exist and are not sold, and only while
                            // a checker is set.
                            if (checker == null || !checker.isValidSeat(i, j) || checker.isSold(i, j)
                                    || x < left || x > right || y < top || y > bottom) {
                                continue;
                            }
                            int index = seatIndex(i, j);
                            if (binarySearchSelected(index) < 0) {
                                // 已选的诊室与点击的不在同一列时，不能同时预订
                                if (selectedSeats.size() > 0
                                        && Math.abs(index - selectedSeats.get(0)) % columnCount != 0) {
                                    if (fragmentManager != null) {
                                        final int row = i;
                                        final int column = j;
                                        // The confirm action drops the whole selection and then
                                        // selects the tapped cell on its own.
                                        DialogFactory.confirm(fragmentManager, "提示",
                                                "不支持同时预订多个诊室，是否取消之前选择？",
                                                "否", "是", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        clearSelectClinics();
                                                        checkSeat(row, column, checker);
                                                    }
                                                });
                                    } else {
                                        Toast.makeText(getContext(), "不支持同时预订多诊室",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // The tapped cell is added first, so the first and last
                                    // entries of selectedSeats now give the span in rows between
                                    // the run's two ends.
                                    checkSeat(i, j, checker);
                                    DLog.e("ClinicTable", "result="
                                            + (selectedSeats.get(selectedSeats.size() - 1) - selectedSeats.get(0))
                                            / columnCount);
                                    // Fills the rows strictly between the tapped cell and the far
                                    // end. With 3 columns, (0,0) at index 1 selected and a tap on
                                    // (4,0) at index 13, the span is 4 and steps 1 to 3 select
                                    // rows 3, 2 and 1; checkSeat ignores cells already selected.
                                    if (isPathClear(i, j)) {
                                        // 选中首尾之间的诊室
                                        for (int step = 1; step < (selectedSeats.get(selectedSeats.size() - 1)
                                                - selectedSeats.get(0)) / columnCount; step++) {
                                            if (index > selectedSeats.get(0)) {
                                                checkSeat(i - step, j, checker);
                                            } else {
                                                checkSeat(i + step, j, checker);
                                            }
                                        }
                                    } else {
                                        // When a sold or missing cell blocks the run, steps go up
                                        // to and including the span, unchecking everything from
                                        // the tapped cell to the far end, so only the tapped cell
                                        // stays selected.
                                        for (int step = 1; step <= (selectedSeats.get(selectedSeats.size() - 1)
                                                - selectedSeats.get(0)) / columnCount; step++) {
                                            if (index > selectedSeats.get(0)) {
                                                uncheckSeat(i - step, j, checker);
                                            } else {
                                                uncheckSeat(i + step, j, checker);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A tap on a selected cell deselects it.
                                uncheckSeat(i, j, checker);
                                if (selectedSeats.size() > 0) {
                                    int last = selectedSeats.get(selectedSeats.size() - 1);
                                    // 取消中间的诊室时，后面的一并取消
                                    if (last > index && selectedSeats.get(0) < index) {
                                        for (int step = 1; step <= (last - index) / columnCount; step++) {
                                            uncheckSeat(i + step, j, checker);
                                        }
                                    }
                                }
                            }
                            invalidate();
                            // Leaves the column loop after the hit; later rows are still tested,
                            // but cells do not overlap.
                            break;
                        }
                    }
                    return super.onSingleTapConfirmed(event);
                }
            });


    /**
     * Changing the checker leaves the current selection as it is.
     */
    public void setClinicChecker(ClinicChecker checker) {
        this.checker = checker;
        invalidate();
    }


    public ClinicTable(Context context) {
        super(context);
        selectable = false;
    }

    public ClinicTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectable = false;
        readAttributes(context, attrs);
    }


    public ClinicTable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        selectable = false;
        readAttributes(context, attrs);
    }

    /**
     * Reads the styleable array by position, so each index must match where its attribute sits in
     * the ClinicTableView declaration; missing attributes fall back to the bundled drawables.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.ClinicTableView);
        textColor = array.getColor(6, Color.WHITE);
        orangeIconId = array.getResourceId(1,
                R.drawable.ic_clinic_orange);
        grayIconId = array.getResourceId(5,
                R.drawable.ic_clinic_gray);
        greenIconId = array.getResourceId(0,
                R.drawable.ic_clinic_green);
        checkedIconId = array.getResourceId(3, R.drawable.ic_clinic_sample_checked);
        usedIconId = array.getResourceId(4, R.drawable.ic_clinic_sample_used);
        availableIconId = array.getResourceId(2, R.drawable.ic_clinic_sample_available);
        // Typed arrays are pooled and must be recycled once read.
        array.recycle();
    }

    /**
     * Copies the entries into the view's own lists, so later changes to the caller's lists are not
     * seen; a row label placed here replaces any placeholders from initLayout.
     */
    public void setClinicData(ArrayList<String> sx, ArrayList<String> gzw, ArrayList<String> clinicNames) {
        this.rowLabels.clear();
        this.columnLabels.clear();
        this.clinicNames.clear();
        for (String item : sx) {
            this.rowLabels.add(item + "-");
        }
        this.columnLabels.addAll(gzw);
        this.clinicNames.addAll(clinicNames);
        invalidate();
    }

    /**
     * Must come before the view can draw, since initLayout creates the bitmaps and paints; calling
     * it again rebuilds them all.
     */
    public void setRowAndColumn(int sxx, int gzwNum) {
        this.rowCount = sxx;
        this.columnCount = gzwNum;
        initLayout();
        invalidate();
        // Each initLayout call posts the resting offset onto the matrix again, so on later calls
        // this animates the translation from wherever it now is back to the resting offset.
        if (!needsInit) {
            Point start = new Point();
            start.x = (int) getTranslateX();
            start.y = (int) getTranslateY();
            Point end = new Point();
            end.x = rowLabelWidth + gapX + padding;
            end.y = seatBitmap.getHeight();
            animateScroll(start, end);
        }

    }

    public void setVerticalBottom(String txt) {
        verticalBottom = txt;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Each entry is a row key and column value, so at most one column per row can be restored;
     * checker.checked runs for every cell newly added, and the one-column rule is not applied
     * here.
     */
    public void addChooseMap(HashMap<Integer, Integer> chooseMap) {
        for (Map.Entry<Integer, Integer> entry : chooseMap.entrySet()) {
            checkSeat(entry.getKey(), entry.getValue(), checker);
        }
        invalidate();
    }

    /**
     * Empties the selection without calling checker.unCheck for the removed cells.
     */
    public void clearSelectClinics() {
        selectedSeats.clear();
        invalidate();
    }

    /**
     * Rebuilds a row-to-column map by binary-searching every cell; a row holding two selected
     * cells keeps only the higher column. The header drawing calls this once or twice per label on
     * every frame.
     */
    public HashMap<Integer, Integer> getSelectedClinics() {
        HashMap<Integer, Integer> selectMap = new HashMap<>();
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                int index = seatIndex(i, j);
                int pos = binarySearchSelected(index);
                if (pos >= 0) {
                    selectMap.put(i, j);
                }

            }
        }

        return selectMap;
    }


    /**
     * Rows and columns are zero-based grid positions; invalid cells are not drawn or tappable, and
     * sold cells are drawn gray, take a clinic name and cannot be tapped.
     */
    public static interface ClinicChecker {
        boolean isValidSeat(int row, int column);

        boolean isSold(int row, int column);

        String[] checkedSeatTxt(int row, int column);

        void checked(int row, int column);

        void unCheck(int row, int column);
    }

    /**
     * Values returned by getSeatState, which checks selected first, then invalid, then sold, and
     * falls back to available.
     */
    public final static int STATE_SOLD = 1;
    public final static int STATE_SELECTED = 2;
    public final static int STATE_AVAILABLE = 3;
    public final static int STATE_INVALID = 4;

    @Override
    protected void onDraw(Canvas canvas) {
        if (rowCount <= 0 || columnCount == 0) return;
        // Cells are drawn first, so the header strips painted next cover cells that scroll under
        // them, and the legend goes on top at the bottom edge.
        drawSeats(canvas);
        drawColumnHeaders(canvas);
        // 左侧时间栏
        drawRowHeaders(canvas);
        if (headerBitmap == null) {
            headerBitmap = createLegendBitmap();
        }
        canvas.drawBitmap(headerBitmap, 0, getHeight() - headerHeight, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    private void initLayout() {

        // A decoded bitmap means setRowAndColumn ran before, which is how later calls are told
        // apart from the first.
        if (seatBitmap != null) {
            needsInit = false;
        }

        gapX = DisplayUtils.dpToPxInt(getContext(), 1);
        gapY = DisplayUtils.dpToPxInt(getContext(), 1);
        padding = DisplayUtils.dpToPxInt(getContext(), 10);

        seatBitmap = BitmapFactory.decodeResource(getResources(), greenIconId);

        availableBitmap = BitmapFactory.decodeResource(getResources(), availableIconId);
        checkedBitmap = BitmapFactory.decodeResource(getResources(), checkedIconId);
        usedBitmap = BitmapFactory.decodeResource(getResources(), usedIconId);

        // With a 100 x 70 bitmap and density 2, the 72 dp by 50 dp target is 144 x 100 px, giving
        // seatScaleX 1.44, seatScaleY about 1.43, seatWidth 144 and seatHeight 100.
        seatScaleX = targetSeatWidth / seatBitmap.getWidth();
        seatScaleY = targetSeatHeight / seatBitmap.getHeight();
        seatHeight = (int) (seatScaleY * seatBitmap.getHeight());
        seatWidth = (int) (seatScaleX * seatBitmap.getWidth());


        // Legend icons use the same vertical stretch as the cells; the legend strip below is twice
        // this height.
        iconHeight = (int) (seatScaleY * availableBitmap.getHeight());

        orangeBitmap = BitmapFactory.decodeResource(getResources(), orangeIconId);
        grayBitmap = BitmapFactory.decodeResource(getResources(), grayIconId);

        // Cells plus one gap between each neighbour: 3 columns of 144 px with 2 px gaps give 432 +
        // 4 = 436.
        contentWidth = (int) (columnCount * seatBitmap.getWidth() * seatScaleX + (columnCount - 1) * gapX);
        contentHeight = (int) (rowCount * seatBitmap.getHeight() * seatScaleY + (rowCount - 1) * gapY);

        seatPaint.setColor(Color.RED);


        columnHeaderY = DisplayUtils.dpToPxInt(getContext(), 20);


        // The header paint starts white, which is the fill createLegendBitmap uses for the legend
        // background.
        headerHeight = iconHeight * 2;
        headerPaint = new Paint();
        headerPaint.setStyle(Paint.Style.FILL);
        headerPaint.setTextSize(14 * DisplayUtils.getDisplayMetrics(getContext()).density);
        headerPaint.setColor(Color.WHITE);
        headerPaint.setAntiAlias(true);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(ResourcesHelper.getColor(R.color.line_gray_color));
        rect = new RectF();

        timePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setColor(backgroundColor);
        timePaint.setTextSize(12 * DisplayUtils.getDisplayMetrics(getContext()).density);
        labelWidth = timePaint.measureText("诊室3");
        fontMetrics = timePaint.getFontMetrics();
        timePaint.setTextAlign(Paint.Align.CENTER);

        clinicNamePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        clinicNamePaint.setColor(textColor);
        clinicNamePaint.setTypeface(Typeface.DEFAULT_BOLD);

        // The row label column is as wide as a sample time label with its trailing dash.
        rowLabelWidth = (int) (timePaint.measureText("19:00-") );


        if (rowLabels == null) {
            rowLabels = new ArrayList<>();
        } else if (rowLabels.size() <= 0) {
            for (int i = 0; i < rowCount; i++) {
                rowLabels.add("18:30");
            }
        }


        if (columnLabels == null) {
            columnLabels = new ArrayList<>();
        } else if (columnLabels.size() <= 0) {
            for (int i = 0; i < columnCount; i++) {
                columnLabels.add(i + 1 + "");
            }
        }



        // Moves the grid right of the row label column and down by one raw bitmap height; as a
        // post-translate it adds to whatever offset the matrix already holds.
        matrix.postTranslate(rowLabelWidth + gapX + padding, seatBitmap.getHeight());


        // The same offsets serve as the drag limits for the left and top edges.
        leftBound = rowLabelWidth + gapX + padding;
        bottomBound = seatBitmap.getHeight();


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are read before the detectors run, and the method always returns true so
        // every later event of the gesture is delivered here.
        int curY = (int) event.getY();
        int curX = (int) event.getX();
        super.onTouchEvent(event);

        // The tap detector sees every event, including the ones that then pan the grid.
        gestureDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1) {
            multiTouch = true;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                multiTouch = false;
                downX = curX;
                downY = curY;
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                if (tapped) break;
                int xMove = Math.abs(curX - downX);
                int yMove = Math.abs(curY - downY);
                // Pans only once the finger has moved more than 10 px from where it went down, and
                // never during a multi-touch gesture.
                if ((xMove > 10 || yMove > 10) && !multiTouch) {
                    int xDis = curX - lastX;
                    int yDis = curY - lastY;

                    // Locks the drag to the main axis as measured from the down point: after 30 px
                    // down and 12 px across, the horizontal delta is dropped.
                    if (yMove > xMove) {
                        xDis = 0;
                    } else {
                        yDis = 0;
                    }

                    // Grid extent used for the drag limits comes from the label counts and
                    // unzoomed cell size, one gap per cell.
                    float currentSeatBitmapWidth = (seatWidth + gapX) * columnLabels.size();
                    float currentSeatBitmapHeight = (seatHeight + gapY) * rowLabels.size();

                    int currentTranslateX = (int) getTranslateX();
                    int currentTranslateY = (int) getTranslateY();

                    // Dragging up: no movement if the grid fits above the legend; otherwise the
                    // bottom stops 10 px above it. With 920 px visible, grid height 1200,
                    // translate Y -260 and a delta of -40, 1200 - 260 - 40 + 10 = 910 reaches the
                    // limit, so the delta becomes -30.
                    if (yDis < 0) {

                        if (currentSeatBitmapHeight <= (getHeight() - headerHeight)) {
                            yDis = 0;
                        } else if (currentSeatBitmapHeight + currentTranslateY + yDis + 10 <= (getHeight() - headerHeight)) {
                            yDis = (int) ((getHeight() - headerHeight) - currentSeatBitmapHeight - currentTranslateY - 10);
                        }
                    } else {

                        // Dragging down: translate Y may not pass bottomBound, so with bottomBound
                        // 100, translate Y 80 and a delta of 50 the move is cut to 20.
                        if (currentSeatBitmapHeight < getHeight() - headerHeight) {
                            yDis = 0;
                        } else if (currentTranslateY != bottomBound) {
                            if (currentTranslateY + yDis > bottomBound) {
                                yDis = (int) (bottomBound - currentTranslateY);
                            }
                        } else {
                            yDis = 0;
                        }

                    }

                    // Horizontal limits work the same way against the full view width, with no 10
                    // px margin: the right edge stops at the view's edge and the left edge at
                    // leftBound.
                    if (xDis < 0) {
                        if (currentSeatBitmapWidth <= getWidth()) {
                            xDis = 0;
                        } else if (currentSeatBitmapWidth + currentTranslateX + xDis <= getWidth()) {
                            xDis = (int) (getWidth() - currentSeatBitmapWidth - currentTranslateX);
                        }
                    } else {
                        if (currentSeatBitmapWidth <= getWidth()) {
                            xDis = 0;
                        } else if (currentTranslateX != leftBound) {
                            if (currentTranslateX + xDis > leftBound) {
                                xDis = (int) (leftBound - currentTranslateX);
                            }
                        } else {
                            xDis = 0;
                        }
                    }

                    // The clamped delta is in screen pixels, so it is posted after any scale.
                    matrix.postTranslate(xDis, yDis);
                    invalidate();
                }
                break;
            default:
                break;
        }
        // Runs for every action, so the tap flag lasts only until the next event and lastX and
        // lastY always hold the latest position.
        tapped = false;
        lastX = curX;
        lastY = curY;
        return true;
    }

    /**
     * Written by drawSeats on each frame and by the zoom animation on each tick.
     */
    private float currentScale;

    /**
     * Animates the scale back to 2 when above 2.2 and to 1 when below 0.98; values in between are
     * left alone.
     */
    private void clampScale() {

        if (getMatrixScaleX() > 2.2) {
            animateScale(getMatrixScaleX(), 2);
        } else if (getMatrixScaleX() < 0.98) {
            animateScale(getMatrixScaleX(), 1);
        }


    }


    /**
     * Works out a corrective offset and animates to it. Horizontally, a grid narrower than the
     * view snaps its left edge back to leftBound; a wider one stays put when both edges lie beyond
     * the view, has its right edge pulled to the view's right edge when it has come inside, and
     * otherwise snaps to leftBound.
     */
    private void clampTranslate() {
        float xDis = 0;
        float yDis = 0;
        float currentSeatBitmapWidth = contentWidth * getMatrixScaleX();
        float currentSeatBitmapHeight = contentHeight * getMatrixScaleY();


        if (currentSeatBitmapWidth < getWidth()) {
            DLog.e("ClinicTable", "currentSeatBitmapWidth < getWidth()");
            //当前X轴的变化 无法填充满
            if (getTranslateX() < 0 || getMatrixScaleX() < (columnHeaderY + gapX)) {
                xDis = -getTranslateX() + rowLabelWidth + gapX + padding;
            }
        } else {
            DLog.e("ClinicTable", "currentSeatBitmapWidth > getWidth()");
            //可以填充满 X轴
            if (getTranslateX() < 0 && getTranslateX() + currentSeatBitmapWidth > getWidth()) {

            } else if (getTranslateX() + currentSeatBitmapWidth < getWidth()) {
                //右结尾点在右边界之内
                xDis = getWidth() - (getTranslateX() + currentSeatBitmapWidth);
            } else {
                xDis = -getTranslateX() + rowLabelWidth + gapX + padding;
            }

        }

        // Resting top for the vertical correction: one scaled gap plus topPadding.
        float startYPosition = 0 + gapY * getMatrixScaleY()  + topPadding;

        // A grid shorter than the view ends at startYPosition when it is above it, and one raw
        // bitmap height below startYPosition otherwise.
        if (currentSeatBitmapHeight < getHeight()) {
            DLog.e("ClinicTable", "currentSeatBitmapHeight < getHeight()");
            //无法填充满
            if (getTranslateY() < startYPosition) {
                DLog.e("ClinicTable", "getTranslateY() < startYPosition");
                yDis = startYPosition - getTranslateY();
            } else {
                DLog.e("ClinicTable", "getTranslateY() > startYPosition");
                yDis = -(getTranslateY() - startYPosition) + seatBitmap.getHeight();
            }
        } else {
            //可以填充满Y轴
            DLog.e("ClinicTable", "currentSeatBitmapHeight > getHeight()");
            if (getTranslateY() < 0 && getTranslateY() + currentSeatBitmapHeight > getHeight()) {
                DLog.e("ClinicTable", "不处理的情况");
            } else {
                // A tall grid whose bottom is inside the view is moved so its bottom sits 10 px
                // above the legend; otherwise it returns to the resting top.
                if (getTranslateY() + currentSeatBitmapHeight < getHeight()) {
                    //结尾点在下边界之内
                    yDis = getHeight() - (getTranslateY() + currentSeatBitmapHeight) - headerHeight - 10;
                } else {
                    yDis = -(getTranslateY() - startYPosition  - seatBitmap.getHeight());
                }
            }

        }


        Point start = new Point();
        start.x = (int) getTranslateX();
        start.y = (int) getTranslateY();
        DLog.e("ClinicTable", "start.x=" + start.x);
        DLog.e("ClinicTable", "start.y=" + start.y);

        Point end = new Point();
        end.x = (int) (start.x + xDis);
        end.y = (int) (start.y + yDis);
        DLog.e("ClinicTable", "end.x=" + end.x);
        DLog.e("ClinicTable", "end.y=" + end.y);
        animateScroll(start, end);
    }

    /**
     * Interpolates the two points in a straight line and truncates each axis to int: halfway from
     * (0,0) to (101,-7) gives (50,-3).
     */
    public class MoveEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            Point startPoint = (Point) startValue;
            Point endPoint = (Point) endValue;
            float x = startPoint.x + fraction * (endPoint.x - startPoint.x);
            float y = startPoint.y + fraction * (endPoint.y - startPoint.y);
            Point point = new Point((int) x, (int) y);
            return point;
        }
    }


    /**
     * Each tick sets an absolute scale through scaleTo, around the current pivot.
     */
    public class ZoomAnimation implements
            ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            currentScale = (Float) animator.getAnimatedValue();
            scaleTo(currentScale);

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    /**
     * Each tick passes an absolute translation that moveTo turns into a delta.
     */
    public class MoveAnimation implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {

            Point fromPanel = (Point) valueAnimator.getAnimatedValue();
            moveTo(fromPanel);

        }
    }


    /**
     * Each call copies all nine matrix entries into the shared matrixValues buffer and reads one
     * of them.
     */
    private float getMatrixScaleX() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private float getMatrixScaleY() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_Y];
    }

    private float getTranslateX() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_X];
    }

    private float getTranslateY() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_Y];
    }

    private float[] matrixValues = new float[9];


    /**
     * Runs for 400 ms with deceleration; each frame moves to an absolute point, so the end point
     * is reached whatever offset the matrix had at the start.
     */
    private void animateScroll(final Point from, final Point to) {

        ValueAnimator valueAnimator = ValueAnimator.ofObject(new MoveEvaluator(), from, to);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new MoveAnimation());
        valueAnimator.setDuration(400);
        valueAnimator.start();
    }

    private void animateScale(final float from, final float to) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        ZoomAnimation anim = new ZoomAnimation();
        valueAnimator.addUpdateListener(anim);
        valueAnimator.addListener(anim);
        valueAnimator.setDuration(400);
        valueAnimator.start();
    }


    private void onReset() {
    }


    private void drawSeats(Canvas canvas) {
        // The field and the local hold the same matrix scale for this frame; the matrix is not
        // changed while the loop runs.
        this.currentScale = getMatrixScaleX();
        float initialY = getTranslateY();
        float initialX = getTranslateX();
        float currentScale = this.currentScale;
        int clinicNamePosition = -1;
        for (int i = 0; i < rowCount; i++) {

            // Row top in screen space: with cells 100 px high, 2 px gaps, scale 1 and translate Y
            // 100, row 2 starts at 200 + 4 + 100 = 304 and ends at 404.
            float top = (i * seatBitmap.getHeight() * seatScaleY * currentScale + i * gapY * currentScale) + initialY;
            float bottom = top + (seatBitmap.getHeight() * seatScaleY * currentScale);

            // Rows fully above or below the view are skipped, but their cells are still walked to
            // keep the name count right.
            boolean isYOutOfBound = (bottom < 0 || top > getHeight());

            for (int j = 0; j < columnCount; j++) {
                int state = getSeatState(i, j);
                if (isYOutOfBound) {
                    // 不绘制，但被占用的诊室仍占用一个名称
                    if (state == STATE_SOLD) {
                        clinicNamePosition++;
                    }
                    continue;
                }
                float left = (j * seatBitmap.getWidth() * seatScaleX * currentScale + j * gapX * currentScale) + initialX;
                float right = left + (seatBitmap.getWidth() * seatScaleX * currentScale);

                boolean isOutOfBound = (right < 0 || left > getWidth());
                // Sold cells off to the side also use up a name, so names stay matched to cells
                // however the grid is scrolled.
                if (isOutOfBound) {
                    if (state == STATE_SOLD) {
                        clinicNamePosition++;

                    }
                } else {
                    // Places the bitmap at the cell corner and then scales about that corner,
                    // first to the cell size and then by the zoom, so the top-left stays at (left,
                    // top).
                    seatMatrix.setTranslate(left, top);
                    seatMatrix.postScale(seatScaleX, seatScaleY, left, top);
                    seatMatrix.postScale(currentScale, currentScale, left, top);

                    switch (state) {
                        case STATE_AVAILABLE:
                            canvas.drawBitmap(seatBitmap, seatMatrix, seatPaint);
                            break;
                        case STATE_INVALID:
                            // Invalid cells draw nothing, so the background shows through.
                            break;
                        case STATE_SOLD:
                            canvas.drawBitmap(grayBitmap, seatMatrix, seatPaint);
                            // The counter starts at -1, so the first sold cell in row-major order
                            // shows clinicNames[0].
                            clinicNamePosition++;
                            drawClinicName(canvas, clinicNamePosition, top, left);
                            break;
                        case STATE_SELECTED:
                            canvas.drawBitmap(orangeBitmap, seatMatrix, seatPaint);
                            break;

                    }
                }
            }
        }


    }

    /**
     * Text is a third of the zoomed cell height and centred both ways in the cell; an index past
     * the end of clinicNames makes get throw.
     */
    private void drawClinicName(Canvas canvas, int clinicNamePosition, float top, float left) {
        String name = clinicNames.get(clinicNamePosition);
        float height = seatHeight * getMatrixScaleX();
        float width = seatWidth * getMatrixScaleX();
        clinicNamePaint.setTextSize(height / 3);
        canvas.drawText(name, left + width / 2 - clinicNamePaint.measureText(name) / 2,
                centerTextY(clinicNamePaint, top, top + height), clinicNamePaint);
    }

    /**
     * Without a checker, every cell that is not selected counts as available.
     */
    private int getSeatState(int i, int j) {
        int index = seatIndex(i, j);
        if (binarySearchSelected(index) >= 0) {
            return STATE_SELECTED;
        }

        if (checker != null) {
            if (!checker.isValidSeat(i, j)) {
                return STATE_INVALID;
            } else if (checker.isSold(i, j)) {
                return STATE_SOLD;
            }
        }

        return STATE_AVAILABLE;
    }


    /**
     * Row-major and one-based: with 3 columns, (0,0) is 1, (0,2) is 3 and (1,0) is 4, so ascending
     * order follows rows and cells in one column differ by multiples of columnCount.
     */
    private int seatIndex(int i, int j) {
        return (i * columnCount) + (j + 1);
    }


    /**
     * Fills a white strip over the label column from the top to just below the grid, then draws
     * rowCount + 1 labels, one per row edge, that follow vertical scroll and zoom but stay put
     * horizontally.
     */
    private void drawRowHeaders(Canvas canvas) {
        timePaint.setColor(backgroundColor);

        int currentTranslateY = (int) getTranslateY();
        float currentScaleY = getMatrixScaleY();
        float currentTableHeight = contentHeight * currentScaleY;
        rect.top = 0;
        rect.bottom = currentTranslateY + currentTableHeight + labelWidth / 2;
        rect.left = 0;
        rect.right = rowLabelWidth + gapX + padding ;
        canvas.drawRect(rect, timePaint);
        for (int i = 0; i <= rowCount; i++) {
            // A label is highlighted when the row below or above it is selected, which marks both
            // edges of every selected row.
            if (getSelectedClinics().get(i) != null || (i > 0 && getSelectedClinics().get(i - 1) != null)) {
                timePaint.setColor(ResourcesHelper.getColor(R.color.color_ffa200));
            } else {
                timePaint.setColor(Color.BLACK);
            }
            int clinicRow = seatHeight * i;
            int x = gapY + padding + rowLabelWidth / 2;
            // Adding fontMetrics.bottom puts the baseline just below the row edge it labels.
            float y = (clinicRow + i * gapY) * currentScaleY + currentTranslateY + fontMetrics.bottom;
            if (i == rowCount) {
                // The extra label after the last row edge comes from verticalBottom, with a "-"
                // added.
                canvas.drawText(SafeValueUtils.getString(verticalBottom)+"-", x, y, timePaint);
            } else {
                canvas.drawText(rowLabels.get(i), x, y, timePaint);
            }

        }
    }


    /**
     * Paints a white strip over the grid's width that scrolls horizontally only, then centres each
     * column's label over its column at a fixed baseline; a column with any selected cell gets the
     * highlight color.
     */
    public void drawColumnHeaders(Canvas canvas) {
        timePaint.setColor(backgroundColor);
        int translateX = (int) getTranslateX();
        float currentScaleY = getMatrixScaleY();
        float currentTableWidth = contentWidth * currentScaleY;
        rect.top = 0;
        rect.bottom = columnHeaderY * 3 / 2;

        rect.left = translateX;
        rect.right = translateX + currentTableWidth + labelWidth / 2;
        canvas.drawRect(rect, timePaint);
        timePaint.setColor(Color.BLACK);
        for (int i = 0; i < columnCount; i++) {
            if (getSelectedClinics().containsValue(i)) {
                timePaint.setColor(ResourcesHelper.getColor(R.color.color_ffa200));
            } else {
                timePaint.setColor(Color.BLACK);
            }
            float startX = (i * seatWidth + i * gapX) * currentScaleY + translateX;
            float endX = (i * seatWidth + gapX * i + seatWidth) * currentScaleY + translateX;
            float x = (startX + endX) / 2f;
            String column = columnLabels.get(i);
            // Labels longer than six characters are cut to their first six.
            if (CheckUtils.isAvailable(column) && column.length() > 6) {
                column = column.substring(0, 6);
            }
            canvas.drawText(column, x, columnHeaderY, timePaint);
        }


    }

    /**
     * Turns a target scale into a relative factor: from 1.5 to 2 posts 2 / 1.5, about 1.33.
     */
    private void scaleTo(float newScale) {// 以pivot缩放
        float expectScale = newScale / getMatrixScaleX();
        matrix.postScale(expectScale, expectScale, pivotX, pivotY);
        invalidate();
    }

    /**
     * Turns a target translation into a delta from the current one.
     */
    private void moveTo(Point to) {
        float translateX = to.x - getTranslateX();
        float translateY = to.y - getTranslateY();
        matrix.postTranslate(translateX, translateY);
        invalidate();
    }


    /**
     * Kept ascending and free of duplicates by checkSeat's insertion, which
     * Collections.binarySearch requires.
     */
    ArrayList<Integer> selectedSeats = new ArrayList<Integer>();
    private boolean scaling;

    /**
     * Returns the position when found, or a negative insertion point when not.
     */
    private int binarySearchSelected(Integer dst) {
        return Collections.binarySearch(selectedSeats, dst);
    }


    /**
     * Baseline that centres text between top and bottom: for 0 to 100 with font top -20 and bottom
     * 5, (100 + 0 - 5 + 20) / 2 = 57.5, truncated to 57.
     */
    private float centerTextY(Paint p, float top, float bottom) {
        Paint.FontMetrics fm = p.getFontMetrics();
        return (int) ((bottom + top - fm.bottom - fm.top) / 2);
    }

    private void removeSelectedAt(int pos) {
        selectedSeats.remove(pos);
    }

    /**
     * Walks the same rows the fill loop in the tap handler will select, from the tapped cell
     * toward the other end, and reports false on any invalid or sold cell; it needs the tapped
     * cell already in a non-empty selectedSeats.
     */
    private boolean isPathClear(int i, int j) {
        for (int step = 1; step < (selectedSeats.get(selectedSeats.size() - 1) - selectedSeats.get(0)) / columnCount; step++) {
            if (seatIndex(i, j) > selectedSeats.get(0)) {
                if (getSeatState(i - step, j) == STATE_INVALID || getSeatState(i - step, j) == STATE_SOLD) {
                    return false;
                }
            } else {
                if (getSeatState(i + step, j) == STATE_INVALID || getSeatState(i + step, j) == STATE_SOLD) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Finds the insertion point by a linear scan to keep ascending order; a cell already present
     * returns early and the checker is not told again.
     */
    private void checkSeat(int i, int j, ClinicChecker checker) {
        int index = seatIndex(i, j);
        for (int pos = 0; pos < selectedSeats.size(); pos++) {
            int cell = selectedSeats.get(pos);
            if (index < cell) {
                if (checker != null) {
                    checker.checked(i, j);
                }
                selectedSeats.add(pos, index);
                return;
            } else if (index == cell) {
                return;
            }
        }

        if (checker != null) {
            checker.checked(i, j);
        }
        selectedSeats.add(index);
    }

    /**
     * Does nothing, and does not notify the checker, when the cell is not selected.
     */
    private void uncheckSeat(int i, int j, ClinicChecker checker) {
        int index = seatIndex(i, j);
        int pos = binarySearchSelected(index);
        if (pos >= 0) {
            removeSelectedAt(pos);
            if (checker != null) {
                checker.unCheck(i, j);
            }
        }
    }

    /**
     * Starts from row and takes one off for each j from 0 to row - 1 where
     * checker.isValidSeat(column, j) is false; returns -1 when there is no checker.
     */
    private int countValidSeatsInColumn(int column, int row) {
        if (checker == null) {
            return -1;
        }
        int validSeats = row;
        for (int i = column; i <= column; i++) {
            for (int j = 0; j < row; j++) {
                if (!checker.isValidSeat(i, j)) {
                    if (j == row) {
                        return -1;
                    }
                    validSeats--;
                }
            }
        }
        return validSeats;
    }

    /**
     * Counts how many of rows 0 to column - 1 have at least one valid cell, by subtracting each
     * all-invalid row from column: with column 3 and row 1 fully invalid it returns 2; -1 when
     * there is no checker.
     */
    private int countValidSeatsBefore(int column) {
        if (checker == null) {
            return -1;
        }
        int validSeats = column;
        for (int i = 0; i < column; i++) {
            for (int j = 0; j < columnCount; j++) {
                if (checker.isValidSeat(i, j)) {
                    break;
                }
                if (j == columnCount - 1) {
                    if (i == column) {
                        return -1;
                    }
                    validSeats--;
                }
            }
        }
        return validSeats;
    }

    /**
     * Renders the legend into a bitmap as wide as the view, so the view must already have a
     * nonzero width; every text slot is as wide as the longest label.
     */
    public Bitmap createLegendBitmap() {

        float y = centerTextY(headerPaint, 0, headerHeight);
        String availableTxt = "可预订";
        String checkedTxt = "我的预订";
        String usedTxt = "被占用";
        int txtWidth = (int) headerPaint.measureText("我的预订");
        float intervalWidth = DisplayUtils.dip2px(getContext(), 10);
        float iconWidth = seatScaleX * availableBitmap.getWidth();
        // Icons are scaled by seatScaleX on both axes to keep their aspect ratio, then centred
        // vertically in the strip.
        float iconHeight = seatScaleX * availableBitmap.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), (int) headerHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, getWidth(), headerHeight, headerPaint);
        headerPaint.setColor(ResourcesHelper.getColor(R.color.gray));
        canvas.drawLine(0, 0, getWidth(), 1, headerPaint);
        // Three icons, three text slots and three spacings, centred as one block: icons of 40,
        // text of 56 and spacing of 20 give 348 px, so in a 720 px view drawing starts at 186.
        float titleWidth = iconWidth + txtWidth + intervalWidth + iconWidth + txtWidth + intervalWidth
                + iconWidth + intervalWidth + txtWidth;
        float startX = (getWidth() - titleWidth) / 2;
        DLog.e("ClinicTable", "startX=" + startX);
        headerPaint.setColor(Color.BLACK);
        float iconY = (headerHeight - iconHeight) / 2;
        seatMatrix.setScale(seatScaleX, seatScaleX);
        seatMatrix.postTranslate(startX, iconY);
        canvas.drawBitmap(availableBitmap, seatMatrix, headerPaint);
        startX += iconWidth;

        // 可预订
        canvas.drawText(availableTxt, startX + intervalWidth, y, headerPaint);
        // The next icon starts right where the previous text slot ends.
        startX = startX + txtWidth + intervalWidth;

        // 被占用
        seatMatrix.setScale(seatScaleX, seatScaleX);
        seatMatrix.postTranslate(startX, iconY);
        canvas.drawBitmap(usedBitmap, seatMatrix, headerPaint);
        startX += iconWidth;
        canvas.drawText(usedTxt, startX + intervalWidth, y, headerPaint);
        startX = startX + txtWidth + intervalWidth;

        // 我的预定
        seatMatrix.setScale(seatScaleX, seatScaleX);
        seatMatrix.postTranslate(startX, iconY);
        canvas.drawBitmap(checkedBitmap, seatMatrix, headerPaint);
        startX += iconWidth;
        canvas.drawText(checkedTxt, startX + intervalWidth, y, headerPaint);

        return bitmap;
    }

}
