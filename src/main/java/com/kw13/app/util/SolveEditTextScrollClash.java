/*
 * Lets an EditText scroll its own text inside a scrolling parent. When the text overflows, each
 * touch asks the parent not to steal the gesture, and it hands control back on finger lift.
 */
package com.kw13.app.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class SolveEditTextScrollClash implements View.OnTouchListener {
    public EditText editText;

    public SolveEditTextScrollClash(EditText mEditText) {
        this.editText = mEditText;
    }

    // 能滚动EDITTEXT
    private boolean canScroll(EditText text) {
        int scrollY = text.getScrollY(); // 滑动到的当前位置

        // Layout height minus visible content height. For example, a layout of 500, a view of 300
        // and padding of 20 plus 20 give 500 - 260 = 240.
        int scrollRange = text.getLayout().getHeight() - (text.getHeight() - text.getCompoundPaddingTop() - text.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }

        // True if the text is scrolled down at all, or still more than a pixel above the bottom.
        return (scrollY > 0) || (scrollY < scrollRange - 1);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == editText.getId()) {
            // 如果该EditText可以滚动
            if (canScroll(editText)) {
                // The parent is asked not to intercept, so drags reach the EditText; ACTION_UP
                // undoes this so the parent scrolls again afterwards.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returning false leaves the EditText's own touch handling, such as scrolling and the
        // cursor, running.
        return false;
    }
}
