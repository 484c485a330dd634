/*
 * A GridView that, after the normal measure pass, treats the measured height as the height of one
 * row and grows to hold every row, so all items are laid out without scrolling.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AdaptiveHeightGridView extends GridView {
  public int verticalSpacing;
  public int numColumns;

  public AdaptiveHeightGridView(Context context) {
    super(context);
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int itemCount = getCount();
    if (itemCount == 0 || getMeasuredHeight() == 0) {
      return;
    }
    // A recorded column count of zero or less, such as an unset field, falls back to
    // getNumColumns().
    int columns = numColumns > 0 ? numColumns : getNumColumns();
    // Rounds up: 7 items in 3 columns give 7 % 3 = 1, so 1 + 7 / 3 = 3 rows.
    int rowCount = itemCount % columns;
    rowCount = (rowCount > 0 ? 1 : 0) + itemCount / columns;
    int verticalPadding = getPaddingTop() + getPaddingBottom();
    // Padding is counted once and spacing only between rows: with a 120 px measure, padding 10 +
    // 10 and spacing 8, 3 rows give 2 * 8 + 3 * 100 + 20 = 336.
    final int height =
        (rowCount - 1) * verticalSpacing + rowCount * (getMeasuredHeight() - verticalPadding) +
            verticalPadding;
    setMeasuredDimension(widthMeasureSpec, height);
  }

  @Override public void setNumColumns(int numColumns) {
    super.setNumColumns(numColumns);
    this.numColumns = numColumns;
  }

  @Override public void setVerticalSpacing(int verticalSpacing) {
    super.setVerticalSpacing(verticalSpacing);
    this.verticalSpacing = verticalSpacing;
  }

  public AdaptiveHeightGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AdaptiveHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
