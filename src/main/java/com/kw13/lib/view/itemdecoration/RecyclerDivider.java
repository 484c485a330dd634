package com.kw13.lib.view.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between the items of a list or grid, filled with a colour. The type is a set of flags
 * saying where the space goes; rows and columns come from the layout manager (a vertical list is
 * one column, a horizontal list one row).
 */
public class RecyclerDivider extends RecyclerView.ItemDecoration {

    /** above every row but the first */
    public static final int TYPE_TOP_INNER = 4;
    /** right of every column but the last */
    public static final int TYPE_RIGHT_INNER = 16;
    /** below every row but the last */
    public static final int TYPE_BOTTOM_INNER = 64;
    /** below every item, the last one too */
    public static final int TYPE_BOTTOM = 256;
    /** equal space between the items and along all four edges */
    public static final int TYPE_AROUND = 1024;

    public static final int DEFAULT_COLOR = Color.parseColor("#EEEEEE");

    private final int type;
    private final int size;
    private final Paint paint = new Paint();

    private RecyclerDivider(Build build) {
        this.type = build.type;
        this.size = build.size;
        paint.setColor(build.color);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean has(int flag) {
        return (type & flag) != 0;
    }

    /**
     * {row, column, rowCount (-1 when unknown), columnCount, firstRow, firstColumn} of the item at
     * position; row and column are where the item ends, firstRow and firstColumn where it starts.
     */
    private int[] cell(RecyclerView parent, int position, int itemCount) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            int spanCount = glm.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
            int group = lookup.getSpanGroupIndex(position, spanCount);
            int index = lookup.getSpanIndex(position, spanCount);
            int lastGroup = itemCount > 0 ? lookup.getSpanGroupIndex(itemCount - 1, spanCount) : 0;
            int span = lookup.getSpanSize(position);
            boolean vertical = glm.getOrientation() == RecyclerView.VERTICAL;
            // column index counts the spans to the item's right edge
            int column = index + span - 1;
            return vertical ? new int[]{group, column, lastGroup + 1, spanCount, group, index}
                    : new int[]{column, group, spanCount, lastGroup + 1, index, group};
        }
        if (lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL) {
            return new int[]{0, position, 1, itemCount, 0, position};
        }
        return new int[]{position, 0, itemCount, 1, position, 0};
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int itemCount = state.getItemCount();
        int[] cell = cell(parent, position, itemCount);
        int row = cell[0], column = cell[1], rows = cell[2], columns = cell[3];
        int firstRow = cell[4], firstColumn = cell[5];
        int left = 0, top = 0, right = 0, bottom = 0;
        if (has(TYPE_TOP_INNER) && firstRow > 0) {
            top = size;
        }
        if (has(TYPE_RIGHT_INNER) && column < columns - 1) {
            right = size;
        }
        if (has(TYPE_BOTTOM_INNER) && row < rows - 1) {
            bottom = size;
        }
        if (has(TYPE_BOTTOM)) {
            bottom = size;
        }
        if (has(TYPE_AROUND)) {
            // every column gets the same width: (columns + 1) gaps shared out over the columns
            left = size - firstColumn * size / columns;
            right = (column + 1) * size / columns;
            top = firstRow == 0 ? size : 0;
            bottom = size;
        }
        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint.getColor() == Color.TRANSPARENT || size <= 0) {
            return;
        }
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            if (offsets.left > 0) {
                c.drawRect(l - offsets.left, t - offsets.top, l, b + offsets.bottom, paint);
            }
            if (offsets.right > 0) {
                c.drawRect(r, t - offsets.top, r + offsets.right, b + offsets.bottom, paint);
            }
            if (offsets.top > 0) {
                c.drawRect(l, t - offsets.top, r, t, paint);
            }
            if (offsets.bottom > 0) {
                c.drawRect(l, b, r, b + offsets.bottom, paint);
            }
        }
    }

    public static class Build {
        private int type = TYPE_BOTTOM;
        private int size = 1;
        private int color = DEFAULT_COLOR;

        public Build setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * The space in pixels.
         */
        public Build setSize(int size) {
            this.size = size;
            return this;
        }

        public Build setColor(int color) {
            this.color = color;
            return this;
        }

        public RecyclerDivider build() {
            return new RecyclerDivider(this);
        }
    }
}
