/*
 * Styles a check box as a compact label for LabelOptionGroup. Every constructor applies the same
 * padding, text colour and selector drawable after the superclass set-up.
 */
package com.kw13.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.zenlenix.utils.DisplayUtils;
import com.kw13.lib.R;

public class LabelView extends AppCompatCheckBox {

    public LabelView(Context context) {
        super(context, null);
        initStyle();
    }

    public LabelView(Context context, @Nullable AttributeSet attrs) {
        // The theme's default check-box style is applied when the view is inflated
        // from XML.
        super(context, attrs);
        initStyle();
    }

    public LabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    private void initStyle() {

        // Vertical padding is 2 dp and horizontal padding three times that; at a density of 2 this
        // gives 4 px and 12 px.
        int p = DisplayUtils.dip2px(getContext(), 2);
        int p2 = 3 * p;
        setPadding(p2, p, p2, p);
        setTextColor(0xffa6a6a6);
        // The selector drawable replaces the default check mark.
        setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_inquiry_table_selector));
    }

}
