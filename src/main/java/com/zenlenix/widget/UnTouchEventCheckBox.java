/*
 * A checkbox that ignores touches on itself, so a tap does not toggle it, while `setChecked` and
 * other calls from code still change it.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatCheckBox;

public class UnTouchEventCheckBox extends AppCompatCheckBox {
    public UnTouchEventCheckBox(Context context) {
        super(context);
    }

    public UnTouchEventCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnTouchEventCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super skips the view's own touch and click handling, so
        // the event is left to the parent views.
        return false;
    }
}
