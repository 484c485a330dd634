/*
 * An edit text that takes focus and a caret but keeps the soft keyboard from showing on focus,
 * using a path chosen by API level. From Lollipop on, it calls the platform setter directly. From
 * Honeycomb, it calls the same setter by reflection. On older versions, it sets the input type to
 * TYPE_NULL after saving the real type, which getRealInputType then returns.
 */
package com.kw13.app.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.lang.reflect.Method;

public class NoSoftInputEditText extends LastInputEditText {
    /**
     * -1 means the input type was never replaced.
     */
    public int mInputType = -1;

    public NoSoftInputEditText(Context context) {
        super(context);
        setupSoftInput();
    }

    public NoSoftInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupSoftInput();
    }

    public NoSoftInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupSoftInput();
    }

    private void hideSoftInput() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setShowSoftInputOnFocus(false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // Reflection reaches the setter on levels where it isn't callable directly; any
                // failure is only printed.
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(this, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The real type is saved before being overwritten, so getRealInputType can still
            // report it.
            mInputType = getInputType();
            setInputType(EditorInfo.TYPE_NULL);
        }
    }

    private void setupSoftInput() {
        hideSoftInput();
    }

    public int getRealInputType() {
        if (mInputType == -1) {
            return getInputType();
        } else {
            return mInputType;
        }

    }
}
