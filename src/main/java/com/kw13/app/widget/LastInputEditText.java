/*
 * An edit text that keeps the caret at the end. Whenever the selection collapses to a single
 * point, it is moved to the end of the text; range selections are left alone.
 */
package com.kw13.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zenlenix.widget.WarpEditText;

public class LastInputEditText extends WarpEditText {

    public LastInputEditText(Context context) {
        super(context);
    }

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selStart == selEnd) {
            // With no text the caret goes to position 0.
            if (getText() == null) {
                setSelection(0);
            } else {
                setSelection(getText().length());
            }
        }
    }
}
