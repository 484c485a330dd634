/*
 * An edit text that puts the cursor after the last character whenever it is clicked or gains
 * focus. The constructors install wrapping listeners with no inner listener, so this holds even if
 * no listener is set. Listeners set later are wrapped the same way and run before the cursor
 * moves.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class EndSelectionEditText extends AppCompatEditText {
  public EndSelectionEditText(Context context) {
    super(context);
    removeListeners();
  }

  public static void moveCursorToEnd(EndSelectionEditText editText) {
    editText.resetTextAndSelectEnd();
  }

  private void resetTextAndSelectEnd() {
    // toString() keeps only the characters, so spans on the text are not restored; watchers see
    // the text cleared and then set again.
    final String textString = getText().toString();
    setText("");
    setSelection(0);
    setText(textString);
    // For the text "abc" the selection ends at 3, just after the last character.
    setSelection(textString.length());
  }

  @Override public void setOnClickListener(@Nullable final OnClickListener clickListener) {
    super.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onClick(v);
        }
        moveCursorToEnd(EndSelectionEditText.this);
      }
    });
  }

  @Override public void setOnFocusChangeListener(final OnFocusChangeListener focusListener) {
    super.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        if (focusListener != null) {
          focusListener.onFocusChange(v, hasFocus);
        }
        if (hasFocus) {
          moveCursorToEnd(EndSelectionEditText.this);
        }
      }
    });
  }

  private void removeListeners() {
    setOnFocusChangeListener(null);
    setOnClickListener(null);
  }

  public EndSelectionEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    removeListeners();
  }

  public EndSelectionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    removeListeners();
  }
}
