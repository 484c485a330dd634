/*
 * An edit text with a clear icon on the right that is shown only while the field has focus and
 * holds text, and that empties the text when a tap ends on it. The constructor reads the theme
 * accent colour; `initClearIcon` then tints and sizes the icon, hides it and registers the view as
 * its own focus and text listener. The focus and text callbacks toggle the icon through
 * `setClearIconVisible`, and `onTouchEvent` hit-tests the icon's area.
 */
package com.zenlenix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.graphics.drawable.DrawableCompat;

public class OneKeyClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    public Drawable            clearIcon;
    public boolean             focused;
    public int                 tintColor;

    public OneKeyClearEditText(Context context, AttributeSet attrs) {
        // Passing the platform `editTextStyle` keeps the look of a plain EditText when the view is
        // inflated from XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    @SuppressLint("InlinedApi")
    public OneKeyClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only `colorAccent` is read here; `tintColor` is taken from index 0 of this one-item
        // array.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[] { android.R.attr.colorAccent });
        tintColor = typedArray.getColor(0, 0xFF00FF);
        typedArray.recycle();

        initClearIcon(context);
    }

    @SuppressLint("NewApi")
    private void initClearIcon(Context context) {
        // Index 2 is the right drawable, so an icon set in XML is reused and only the platform
        // delete icon acts as the fallback.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(android.R.drawable.ic_delete, context.getTheme());
        }
        DrawableCompat.setTint(clearIcon, tintColor);
        // `setCompoundDrawables` uses the bounds as they are, so the icon is sized here to a
        // square whose side is the text size in pixels.
        clearIcon.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        setClearIconVisible(false);

        // The view listens to itself; a later outside `setOnFocusChangeListener` would replace
        // this listener, and focus would then no longer toggle the icon.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable rightDrawable = visible ? clearIcon : null;
        // Only the right slot is swapped; the left, top and bottom drawables are read back and
        // kept.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The `focused` check keeps text that is set while the field is unfocused from showing the
        // icon.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearIcon != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // The horizontal hit range runs from the start of the right drawable area (width
                // minus total right padding) to the inner edge of the plain right padding.
                boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight())) && (x < (getWidth() - getPaddingRight()));
                int height = clearIcon.getBounds().height();
                // The vertical hit range is the icon height centred in the view. For example, a
                // view 100 px high with a 40 px icon gives top = 30, and y values 31 to 69 count
                // as hits.
                int top = (getHeight() - height) / 2;
                boolean isInnerHeight = (y > top) && (y < (top + height));
                if (isInnerWidth && isInnerHeight) {
                    // Clearing the text fires `onTextChanged` with empty text, which hides the
                    // icon again while the field is focused.
                    setText("");
                }
            }
        }
        // The event is always passed on, so normal cursor and focus handling still runs, even
        // after a clear.
        return super.onTouchEvent(event);
    }

}
