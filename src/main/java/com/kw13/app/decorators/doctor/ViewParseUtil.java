/*
 * Turns a laid-out ViewGroup into a list of ViewParam records, one per direct child in child
 * order. Each record gives the child's position, and for non-text children its size, as fractions
 * of the parent's current width and height. TextView children keep their text, color, pixel text
 * size and background, with size marked as wrap-content. Other children keep their background.
 * Positions and sizes read before layout are zero, so results mean little until then.
 */
package com.kw13.app.decorators.doctor;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

//解析布局属性
public class ViewParseUtil {


    public static List<ViewParam> parseView(ViewGroup viewGroup) {
        ArrayList<ViewParam> result = new ArrayList<>();
        int paddingLeft = viewGroup.getPaddingStart();
        int paddingTop = viewGroup.getPaddingTop();
        int paddingRight = viewGroup.getPaddingEnd();
        int paddingBottom = viewGroup.getPaddingBottom();

        int width = viewGroup.getWidth();
        int height = viewGroup.getHeight();

        // Only direct children are visited. A nested group becomes a single graphical entry, and
        // its own children are not read.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            ViewParam viewParam = new ViewParam();

            // For example, a left of 120 (padding already included) in a 480-wide group gives
            // 120 / 480 = 0.25.
            int startX = childAt.getLeft();
            int startY = childAt.getTop();
            viewParam.startXPercent = percentOf(startX, width);
            viewParam.startYPercent = percentOf(startY, height);

            // Any TextView subclass, such as Button or EditText, takes this branch.
            if (childAt instanceof TextView) {
                viewParam.showType = ViewParam.SHOW_TYPE_TEXT;
                viewParam.widthPercent = ViewParam.SIZE_WRAP_CONTENT;
                viewParam.heightPercent = ViewParam.SIZE_WRAP_CONTENT;

                TextView textView = (TextView) childAt;
                viewParam.text = textView.getText().toString();
                viewParam.textColor = textView.getCurrentTextColor();
                // getTextSize() returns pixels, not sp.
                viewParam.textSize = textView.getTextSize();
                viewParam.background = childAt.getBackground();
            } else {
                viewParam.showType = ViewParam.SHOW_TYPE_GRAPHICAL;
                // A 240-wide child in a 480-wide parent gives 0.5.
                viewParam.widthPercent = percentOf(childAt.getWidth(), width);
                viewParam.heightPercent = percentOf(childAt.getHeight(), height);
                viewParam.background = childAt.getBackground();
            }

            result.add(viewParam);
        }
        return result;
    }


    /**
     * Uses float division, so a parent of 0 yields Infinity, or NaN for 0/0, rather than throwing.
     */
    public static float percentOf(int child, int parent) {
        return ((float) child) / parent;
    }

    public static class ViewParam {
        /**
         * Marker stored in widthPercent and heightPercent for text items; it is never a real
         * fraction.
         */
        public static final int SIZE_WRAP_CONTENT = -1;
        public static final int SHOW_TYPE_TEXT = 0;//绘制文字
        public static final int SHOW_TYPE_GRAPHICAL = 1;//绘制图片

        /**
         * 位置与尺寸（相对父布局的比例）
         */
        public float startXPercent;
        public float startYPercent;
        public float widthPercent;
        public float heightPercent;

        /**
         * 文字
         */
        public String text;
        public int textColor;
        public float textSize;
        public Drawable background;

        public int showType;
    }
}
