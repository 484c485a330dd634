/*
 * An edit text that empties itself each time it gains focus and on each touch-down, so typing
 * starts in a blank field.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CleanOnClickEditText extends AppCompatEditText {

  public CleanOnClickEditText(Context context) {
    super(context);
    init();
  }

  @Override
  public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(focused, direction, previouslyFocusedRect);
    if (focused) {
      // Posted rather than run inline, so the clear happens after the current focus change has
      // been handled.
      post(() -> setText(""));
    }
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // The touch still goes on to the normal handling below; only the clearing is deferred.
      post(() -> setText(""));
    }
    return super.onTouchEvent(event);
  }

  public CleanOnClickEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public CleanOnClickEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
  }
}
