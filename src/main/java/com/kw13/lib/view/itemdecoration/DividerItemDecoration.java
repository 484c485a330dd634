/*
 * Draws one-pixel divider lines between RecyclerView items in the line_gray_color resource color.
 * getItemOffsets reserves one pixel after each item, and onDraw paints a line into that space for
 * each visible child. For a VERTICAL_LIST the lines run across the width below each item; for a
 * HORIZONTAL_LIST they run down the height to the right of each item. The orientation chosen in
 * the constructor picks both the offset side and the drawing routine, so the two stay matched.
 */
package com.kw13.lib.view.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.lib.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
	
	public static final int VERTICAL_LIST = RecyclerView.VERTICAL;
	
	public static final int HORIZONTAL_LIST = RecyclerView.HORIZONTAL;
	
	/**
	 * Shared by every line drawn; its color is read from resources once in the constructor.
	 */
	public Paint dividerPaint;
	
	/**
	 * Holds VERTICAL_LIST or HORIZONTAL_LIST only, because setOrientation rejects any other value.
	 */
	public int orientation;
	
	public DividerItemDecoration(Context context, int orientation) {
		// Checked first, so an invalid orientation throws before any Paint is created.
		setOrientation(orientation);
		
		dividerPaint = new Paint();
		dividerPaint.setColor(ContextCompat.getColor(context, R.color.line_gray_color));
		dividerPaint.setAntiAlias(true);
	}

	
	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas,
		// including the item views drawn after this decoration.
		c.setDrawFilter(new PaintFlagsDrawFilter(
		                                         0,
		                                         Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// A vertical list stacks items top to bottom, so its dividers are horizontal lines, which
		// drawHorizontal paints.
		if (orientation == VERTICAL_LIST) {
			drawHorizontal(c, parent);
		} else {
			drawVertical(c, parent);
		}
		
	}
	
	@Override
	public void getItemOffsets(Rect outRect, View view,
	                           RecyclerView parent, RecyclerView.State state) {
		if (orientation == VERTICAL_LIST) {
			// Reserves one pixel below each item, which is where drawHorizontal paints.
			outRect.set(0, 0, 0,1);
		} else {
			// Reserves one pixel to the right of each item, which is where drawVertical paints.
			outRect.set(0, 0, 1, 0);
		}
	}
	
	private void drawVertical(Canvas c, RecyclerView parent) {
		// Each line spans the RecyclerView's full height, from 0 to getHeight().
		final int top = 0;
		final int bottom = parent.getHeight();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			// Adding the right margin puts the line just past the child's margin, inside the one
			// pixel reserved by getItemOffsets.
			final int left = child.getRight() + params.rightMargin;
			final int right = left + 1;
			c.drawLine(left, top, right, bottom, dividerPaint);
		}
	}
	
	private void drawHorizontal(Canvas c, RecyclerView parent) {
		final int left = 0;
		final int right = parent.getWidth();
		final int childCount = parent.getChildCount();
		// Stops at childCount-1, so no line is drawn below the last visible child. With 5 visible
		// children only 4 lines are drawn, and with 0 or 1 children none are.
		for (int i = 0; i < childCount-1; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			// Example: a child whose bottom is 200 with a bottom margin of 10 gets a line from
			// y=210 to 211 across the whole width.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + 1;
			
			c.drawLine(left, top, right, bottom, dividerPaint);
		}
	}

	
	/**
	 * 设置分割线方向
	 *
	 * @param orientation 分割线方向
	 */
	public void setOrientation(int orientation) {
		// Throws IllegalArgumentException for anything other than RecyclerView.VERTICAL or
		// RecyclerView.HORIZONTAL.
		if (orientation != VERTICAL_LIST && orientation != HORIZONTAL_LIST) {
			throw new IllegalArgumentException("invalid orientation");
		}
		this.orientation = orientation;
	}
}
