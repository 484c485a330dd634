// Stand-in for RollViewPager (com.jude:rollviewpager): a row of dots, one per page, the current one drawn with
// makeFocusDrawable() and the others with makeNormalDrawable().
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jude.rollviewpager.HintView;
import com.jude.rollviewpager.Util;

public abstract class ShapeHintView extends LinearLayout implements HintView {
    private ImageView[] dots = new ImageView[0];
    private Drawable focus;
    private Drawable normal;
    private int current = -1;

    public ShapeHintView(Context context) {
        this(context, null);
    }

    public ShapeHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract Drawable makeFocusDrawable();

    public abstract Drawable makeNormalDrawable();

    @Override
    public void initView(int length, int gravity) {
        removeAllViews();
        setOrientation(HORIZONTAL);
        setGravity(gravity | Gravity.CENTER_VERTICAL);
        int pad = Util.dip2px(getContext(), 4);
        setPadding(pad, pad * 2, pad, pad * 2);
        focus = makeFocusDrawable();
        normal = makeNormalDrawable();
        dots = new ImageView[length];
        current = -1;
        for (int i = 0; i < length; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad, 0, pad, 0);
            dot.setImageDrawable(normal);
            addView(dot, lp);
            dots[i] = dot;
        }
    }

    @Override
    public void setCurrent(int current) {
        if (current < 0 || current >= dots.length) return;
        if (this.current >= 0 && this.current < dots.length) dots[this.current].setImageDrawable(normal);
        dots[current].setImageDrawable(focus);
        this.current = current;
    }
}
