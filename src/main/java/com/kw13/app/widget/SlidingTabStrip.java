/*
 * Lays out a row of tab title views and paints a rounded indicator under the selected tab plus
 * vertical separators between neighbouring tabs. setScrollPosition stores the selected index and a
 * fractional offset, marks the matching child selected and invalidates; onDraw then moves the
 * indicator's edges and blends its color toward the next tab from those two fields. Colors come
 * from customColorizer when it is set, otherwise from the built-in SimpleTabColorizer, whose
 * arrays the color setters replace. When distributeEnabled and fitContent are set, onMeasure
 * rewrites child widths and onLayout may center the row by giving the first child a left margin.
 */
package com.kw13.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.utils.DisplayUtils;

/**
 * Draws the indicator under the selected tab of a {@link SlidingTabLayout} and the
 * separators between the tabs. The indicator follows the position and offset set by
 * {@link #setScrollPosition(int, float)}.
 */
public class SlidingTabStrip extends LinearLayout {

    public static final byte BORDER_ALPHA = 0x26;
    @SuppressWarnings("FieldCanBeLocal")
    public final int borderColor;
    public static final int INDICATOR_THICKNESS_DP = 2;
    public static final int DEFAULT_INDICATOR_COLOR = 0xff33B5E5;
    public static final int DIVIDER_WIDTH_DP = 1;
    public static final byte DIVIDER_ALPHA = 0x20;
    @SuppressWarnings("FieldCanBeLocal")
    public static final float DEFAULT_DIVIDER_HEIGHT = 0.5f;
    /**
     * fitContent value that selects the equal-width branch of onMeasure; FIT_CONTENT selects the
     * size-to-widest branch and the centering in onLayout.
     */
    public static final int EQUAL_WIDTH = 0;
    public static final int DISTRIBUTE_ENABLED = 1;
    public static final int FIT_CONTENT = 1;
    public static final int ON = 1;

    public final SimpleTabColorizer defaultColorizer;
    public SlidingTabLayout.TabColorizer customColorizer;
    public final int dividerWidth;
    public final Paint borderPaint;

    public final int indicatorThickness;
    public final Paint indicatorPaint;
    public final float dividerHeightRatio;
    public final Paint dividerPaint;
    /**
     * The width rules in onMeasure and onLayout apply only when this equals DISTRIBUTE_ENABLED;
     * any other value leaves plain LinearLayout measuring and layout.
     */
    public int distributeEnabled;
    public int fitContent;
    /**
     * Index of the tab the indicator starts from; onDraw reads getChildAt(selectedPosition)
     * without a range check, so it must be a valid child index whenever children exist.
     */
    public int selectedPosition;
    /**
     * Fraction of the way toward the next tab; values above 0 move the indicator and blend its
     * color.
     */
    public float selectionOffset;
    /**
     * Created on the first draw that has children, then reused so later frames only update its
     * edges.
     */
    public RectF indicatorRect;
    public static final int TAB_MODE_ON = ON;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public void setFitContent(int fitContent) {
        this.fitContent = fitContent;
    }

    public void setDistributeEnabled(int distributeEnabled) {
        this.distributeEnabled = distributeEnabled;
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // The ratio is clamped to 0..1 before scaling by the view height; with the default 0.5 and
        // a 48px strip the separators are 24px tall.
        final float dividerHeightPx = Math.min(Math.max(0f, dividerHeightRatio), 1f);
        final int dividerHeight = (int) (dividerHeightPx * height);
        final SlidingTabLayout.TabColorizer tabColorizer = customColorizer != null ? customColorizer : defaultColorizer;
        // Thick colored Indicator line
        if (childCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // Interpolation happens only when a next tab exists, so on the last tab the offset is
            // ignored.
            if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // blendColors weights its first argument by the offset, so offset 0 keeps the
                    // current tab's color and 1 reaches the next tab's color.
                    color = blendColors(nextColor, color, selectionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Linear interpolation of each edge: with left 0, next left 200 and offset 0.25
                // the edge becomes 0.25*200 + 0.75*0 = 50.
                left = (int) (selectionOffset * nextTitle.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1f - selectionOffset) * right);
            }

            float tabRadius = DisplayUtils.dip2px(getContext(), ON);
            indicatorPaint.setColor(color);
            selectedTitle.getPaddingLeft();
            selectedTitle.getPaddingRight();
            selectedTitle.getPaddingBottom();
            // The rect insets the interpolated edges by the selected tab's horizontal padding and
            // covers the bottom indicatorThickness pixels of the strip.
            if (indicatorRect == null) {
                indicatorRect = new RectF(left + selectedTitle.getPaddingLeft(), height - indicatorThickness, right - selectedTitle.getPaddingRight(), height);
            } else {
                indicatorRect.left = left + selectedTitle.getPaddingLeft();
                indicatorRect.top = height - indicatorThickness;
                indicatorRect.right = right - selectedTitle.getPaddingRight();
                indicatorRect.bottom = height;
            }
            canvas.drawRoundRect(indicatorRect, tabRadius, tabRadius, indicatorPaint);
        }
        // Vertical separators between the titles
        int separatorTop = (height - dividerHeight) / 2;
        // Stops one short of the last child, so a separator is drawn at the right edge of each tab
        // that has a neighbour.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                    separatorTop + dividerHeight, dividerPaint);
        }
    }

    /**
     * 居中展示
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centers the row when the tabs fit: children totalling 600px in a 1000px strip give the
        // first child a 200px left margin. Every child is counted, visible or not.
        if (distributeEnabled == DISTRIBUTE_ENABLED && fitContent == FIT_CONTENT) {
            int sumChildWidth = 0;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) childAt.getLayoutParams();
                sumChildWidth += childAt.getMeasuredWidth();
            }
            if (sumChildWidth > 0 && sumChildWidth < getMeasuredWidth()) {
                int margin = (getMeasuredWidth() - sumChildWidth) / 2;
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) getChildAt(0).getLayoutParams();
                // The margin is written before super.onLayout so the base layout places the first
                // child, and every child after it, shifted right by that amount.
                layoutParams.leftMargin = margin;
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 平分宽度
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass produces the measured child widths that the branches below read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean requestLayout = false;

        if (distributeEnabled == DISTRIBUTE_ENABLED && fitContent == FIT_CONTENT) {
            final int itemCount = getChildCount();
            int maxChildWidth = 0;
            for (int i = 0; i < itemCount; i++) {
                View childAt = getChildAt(i);
                if (childAt.getVisibility() == VISIBLE) {
                    // Only visible children decide the widest width, yet every child's params are
                    // later set to it.
                    maxChildWidth = Math.max(maxChildWidth, childAt.getMeasuredWidth());
                }
            }
            if (maxChildWidth <= 0) {
                return;
            }
            // Reserved on each side of the row; the value is what DisplayUtils.dip2px returns for
            // ON.
            int contentLeftMargin = DisplayUtils.dip2px(getContext(), ON);
            // Distributes only if every tab fits at the widest width: widest 150 with 5 tabs needs
            // 750px within the width minus twice the margin; otherwise the params are left as they
            // are.
            if (maxChildWidth * itemCount <= getMeasuredWidth() - contentLeftMargin * 2) {// try to distribute
                for (int i = 0; i < itemCount; i++) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getChildAt(i).getLayoutParams();
                    // Params are written and a re-measure is requested only when something
                    // differs, so repeated measure passes settle instead of re-measuring each
                    // time.
                    if (layoutParams.width != maxChildWidth || layoutParams.weight != 0) {
                        layoutParams.width = maxChildWidth;
                        layoutParams.weight = 0;
                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        requestLayout = true;
                    }
                }
            }
            if (requestLayout) {
                // Changed params take effect only in a new measure pass; without it the children
                // would keep the widths from the first pass.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);// measure again with the new params
            }
        } else if (distributeEnabled == DISTRIBUTE_ENABLED && fitContent == EQUAL_WIDTH) {
            final int itemCount = getChildCount();
            if (itemCount == 0) {
                return;
            }
            // Integer division: 1080px over 4 tabs gives 270 each and any remainder stays unused;
            // a width smaller than the tab count gives 0, which skips the change.
            int childWidth = getMeasuredWidth() / itemCount;// equal width
            if (childWidth <= 0) {
                return;
            }
            for (int i = 0; i < itemCount; i++) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getChildAt(i).getLayoutParams();
                if (layoutParams.width != childWidth || layoutParams.weight != 0) {
                    layoutParams.width = childWidth;
                    layoutParams.weight = 0;
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    requestLayout = true;
                }
            }
            if (requestLayout) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);// measure again with the new params
            }
        }
    }


    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; clearing this flag is what lets the indicator and
        // separators be painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        // outValue.data is used directly as a color, so the attribute must resolve to a color
        // value rather than a reference.
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);
        final int themeForegroundColor = outValue.data;
        borderColor = withAlpha(themeForegroundColor, BORDER_ALPHA);

        defaultColorizer = new SimpleTabColorizer();
        defaultColorizer.setIndicatorColors(DEFAULT_INDICATOR_COLOR);
        defaultColorizer.setDividerColors(withAlpha(themeForegroundColor,
                DIVIDER_ALPHA));

        // dp values become pixels by multiplying by density and truncating; at density 2.75 the
        // 2dp indicator is 5px.
        dividerWidth = (int) (DIVIDER_WIDTH_DP * density);
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);

        indicatorThickness = (int) (INDICATOR_THICKNESS_DP * density);
        indicatorPaint = new Paint();
        dividerHeightRatio = DEFAULT_DIVIDER_HEIGHT;
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    public void setCustomColorizer(SlidingTabLayout.TabColorizer customColorizer) {
        this.customColorizer = customColorizer;
        invalidate();
    }

    /**
     * Dropping the custom colorizer lets the default one, now holding these colors, take effect on
     * the next draw.
     */
    public void setIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customColorizer = null;

        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    public void setDividerColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customColorizer = null;

        defaultColorizer.setDividerColors(colors);
        invalidate();
    }

    /**
     * Selects a tab and stores how far the indicator has moved towards the next tab.
     *
     * @param tab    The selected tab position.
     * @param offset The fraction of the way to the next tab.
     */
    public void setScrollPosition(int tab, float offset) {
        // tab must be a valid child index and every child must be a TextView; otherwise the cast
        // below or the setSelected call on the result of getChildAt throws.
        selectedPosition = tab;
        selectionOffset = offset;
        // Clears the selection and resets the typeface on every tab before marking the new one, so
        // exactly one child ends up selected.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(false);
            TextView tv = (TextView) child;
            if (TAB_MODE_ON == 1) {
                tv.setTypeface(Typeface.DEFAULT);
            }
        }
        View child = getChildAt(selectedPosition);
        child.setSelected(true);
        invalidate();
    }

    /**
     * Keeps the red, green and blue channels of color and replaces only its alpha.
     */
    public static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     *
     * @param ratio of which to blend. 0.0 will return {@code color2}, 0.5 will give an even blend,
     *              1.0 will return {@code color1}.
     */
    public static int blendColors(int color1, int color2, float ratio) {
        // Weighted sum per channel: ratio 0.25 with reds 200 and 100 gives 50 + 75 = 125. The
        // result is always opaque because Color.rgb sets full alpha.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        public int[] indicatorColors;
        public int[] dividerColors;

        private SimpleTabColorizer() {
        }

        public void setDividerColors(int... colors) {
            dividerColors = colors;
        }

        public void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

        @Override
        public final int getIndicatorColor(int position) {
            // Colors repeat in a cycle: with 3 colors, position 4 uses index 1. An empty array
            // makes the modulo throw ArithmeticException.
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }
    }
}
