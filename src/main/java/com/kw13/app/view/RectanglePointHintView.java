/*
 * Page indicator drawing flat rectangles: the focused page as a 9 by 1 dp bar in focusColor, the
 * other pages as 8 by 1 dp bars in normalColor. Both colors are fixed at construction.
 */
package com.kw13.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jude.rollviewpager.Util;
import com.jude.rollviewpager.hintview.ShapeHintView;

public class RectanglePointHintView extends ShapeHintView {
    public int focusColor;
    public int normalColor;

    public RectanglePointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    @Override
    public Drawable makeFocusDrawable() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(focusColor);
        // Each call builds a new drawable, and the 1dp height makes the bar a thin line.
        gd.setSize(Util.dip2px(getContext(), 9), Util.dip2px(getContext(), 1));
        return gd;
    }

    @Override
    public Drawable makeNormalDrawable() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(normalColor);
        gd.setSize(Util.dip2px(getContext(), 8), Util.dip2px(getContext(), 1));
        return gd;
    }
}
