/*
 * A NumberPicker that turns the text of any EditText child black as it is added. It does this by
 * running the same check after each addView overload it overrides. Other children are left as they
 * are.
 */
package com.kw13.lib.widget.picker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class CustomNumberPicker extends NumberPicker {


    public CustomNumberPicker(Context context) {
        super(context);
    }

    /**
     * Non-EditText children pass through unchanged.
     */
    private void tintEditTextBlack(View view) {
        if (view instanceof EditText) {
            ((EditText) view).setTextColor(Color.BLACK);
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        tintEditTextBlack(child);
    }

    public CustomNumberPicker(Context context, AttributeSet set) {
        super(context, set);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        tintEditTextBlack(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        tintEditTextBlack(child);
    }
}
