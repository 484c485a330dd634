/*
 * An image view whose height follows its width: the content height is four ninths of the content
 * width, with vertical padding added back.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BannerView extends AppCompatImageView {
  public BannerView(Context context) {
    super(context);
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    final int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    // Integer math truncates; a 360 px content width gives 360 * 4 / 9 = 160.
    final int height = width * 4 / 9;
    setMeasuredDimension(getMeasuredWidth(), height + getPaddingTop() + getPaddingBottom());
  }

  public BannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
