/*
 * Lays out check-box labels in rows that wrap, like words on a line, and tracks which labels are
 * checked. setLabels creates one LabelView per Label and registers each with a shared
 * ItemCheckChangedListenerManager. The manager tags each box with its index and reports every
 * check change to an optional listener. In radio mode it also unchecks the box that was checked
 * before. onMeasure and onLayout walk the children in order with the same spacing, moving a child
 * to a new row when it no longer fits the width inside the padding.
 */
package com.kw13.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.zenlenix.utils.SafeValueUtils;
import com.kw13.lib.R;

import java.util.ArrayList;
import java.util.List;

public class LabelOptionGroup extends ViewGroup {

    /**
     * Horizontal gap between labels and vertical gap between rows, in pixels; both default to 10
     * px when read from XML and stay 0 with the one-argument constructor.
     */
    public int leftAndRightSpace;
    public int rowSpace;
    /**
     * Resource ids read from XML, -1 when the attribute is absent.
     */
    public @ColorRes
    int labelTextColor;
    public @DrawableRes
    int labelBackground;
    public ItemCheckChangedListenerManager checkListenerManager = new ItemCheckChangedListenerManager();
    public boolean labelEnable;
    public boolean radio;

    public LabelOptionGroup(Context context) {
        super(context);
    }

    public LabelOptionGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelOptionGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two-argument constructor also reaches this one, so these attributes are read
        // whenever the group is inflated.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.LabelOptionGroup);
        leftAndRightSpace = t.getDimensionPixelSize(R.styleable.LabelOptionGroup_leftAndRightSpace, 10);
        rowSpace = t.getDimensionPixelSize(R.styleable.LabelOptionGroup_rowSpace, 10);
        labelTextColor = t.getResourceId(R.styleable.LabelOptionGroup_labelTextColor, -1);
        labelBackground = t.getResourceId(R.styleable.LabelOptionGroup_labelBackground, -1);
        labelEnable = t.getBoolean(R.styleable.LabelOptionGroup_labelEnable, false);
        radio = t.getBoolean(R.styleable.LabelOptionGroup_labelRadio, false);
        t.recycle();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // childLeft tracks the right edge of the current child and childTop the bottom of the
        // current row, both measured inside the padding.
        int childLeft = 0;
        int childTop = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // The first child's height sets the bottom of the first row.
            if (i == 0) {
                childTop = height;
            }
            childLeft = childLeft + width;
            // The row wraps when a child would pass the width inside the padding. Example: right -
            // left is 320, padding is 10 px each side, children are 100 px wide and 10 px apart.
            // The third child brings childLeft to 320, and 340 > 320, so it starts a new row with
            // childLeft 100.
            if (childLeft + getPaddingLeft() + getPaddingRight() > right - left) {
                childTop += rowSpace + height;
                childLeft = width;
            }
            child.layout(childLeft - width + getPaddingLeft(),
                    childTop - height + getPaddingTop(),
                    childLeft + getPaddingLeft(),
                    childTop + getPaddingTop());

            // The gap is added after placing a child, so it falls between children, and a wrap
            // discards it.
            childLeft += leftAndRightSpace;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the group's own specs before any row totals are computed.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int targetWidth = width - getPaddingLeft() - getPaddingRight();

        // An exact height is kept as given; otherwise the height is the padding plus one row per
        // wrap.
        if (mode != MeasureSpec.EXACTLY) {
            int childCount = getChildCount();
            height = getPaddingTop() + getPaddingBottom();
            if (childCount <= 0) {
                height += 0;
            } else {
                // The first row's height comes from the first child; each wrap adds rowSpace plus
                // the height of the child that starts the new row.
                height += getChildAt(0).getMeasuredHeight();
                int lineWidth = width - getPaddingLeft() - getPaddingRight();
                for (int i = 0; i < childCount; i++) {
                    final View child = getChildAt(i);
                    int childWidth = child.getMeasuredWidth();
                    final int childHeight = child.getMeasuredHeight();
                    if (lineWidth >= childWidth) { // 可以在同行摆放
                        lineWidth -= childWidth;
                    } else {
                        // The child opens a fresh row, so the remaining width is the full inner
                        // width minus that child.
                        lineWidth = targetWidth - childWidth;
                        height += rowSpace + childHeight;
                    }
                    lineWidth -= leftAndRightSpace;
                }
            }
        }
        // Width always takes the spec size, so the group uses whatever width the parent offers.
        setMeasuredDimension(width, height);
    }

    /**
     * 控制高亮按键是否可用
     */
    public void setLabelEnable(boolean enable) {
        // Does nothing when the value is unchanged; otherwise applies it to every current child.
        // Labels created later take the value in setLabels.
        if (labelEnable != enable) {
            labelEnable = enable;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                childAt.setEnabled(labelEnable);
            }
        }
    }

    public void setLabels(List<? extends Label> labels) {
        // Resetting the manager first drops the old buttons and checked index, so the new indexes
        // start at 0.
        checkListenerManager.reset();
        checkListenerManager.setLabels(labels);
        removeAllViews();
        if (labels != null && labels.size() > 0) {
            CheckBox view;
            for (Label label : labels) {
                view = new LabelView(getContext());
                // Registration comes before setChecked, so a label that starts checked fires
                // onCheckedChanged: in radio mode it becomes the checked index, and the listener
                // is told about it.
                checkListenerManager.addButton(view);
                view.setEnabled(labelEnable);
                view.setText(label.getText());
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                view.setChecked(label.isChecked());
                addView(view);
            }

        }
    }

    public void setOnItemCheckChangedListener(OnItemCheckChangedListener onItemCheckChangedListener) {
        checkListenerManager.setListener(onItemCheckChangedListener);
    }

    public void setRadio(boolean radio) {
        // Only the flag changes; boxes that are already checked stay checked.
        if (this.radio != radio) {
            this.radio = radio;
            checkListenerManager.setRadio(this.radio);
        }
    }

    public interface OnItemCheckChangedListener {
        void onItemCheck(Label label, int index, boolean checked);
    }

    public static class ItemCheckChangedListenerManager implements CompoundButton.OnCheckedChangeListener {
        public boolean radio;
        public List<? extends Label> labels;
        public List<CompoundButton> buttons = new ArrayList<>();

        public OnItemCheckChangedListener listener;

        public int checkedIndex = -1;

        private ItemCheckChangedListenerManager() {
        }

        public ItemCheckChangedListenerManager setListener(OnItemCheckChangedListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag set in addButton is the button's position in buttons and in labels.
            Integer index = (Integer) buttonView.getTag(R.id.tag);
            if (radio) {
                CompoundButton btn = null;
                // checkedIndex -1 means no box has been checked since the last reset.
                if (checkedIndex != -1) {
                    btn = buttons.get(checkedIndex);
                }
                // Unchecking the previous box re-enters this method with isChecked false, which
                // only notifies the listener. Unchecking the current box leaves checkedIndex
                // pointing at it.
                if (isChecked && btn != buttonView) {
                    if (btn != null) {
                        btn.setChecked(false);
                    }
                    checkedIndex = (Integer) buttonView.getTag(R.id.tag);
                }

            }

            if (listener != null) {
                // The label is looked up by index through SafeValueUtils.getItem, so labels must
                // be in the same order as buttons.
                listener.onItemCheck(SafeValueUtils.getItem(labels, index), index, isChecked);
            }
        }

        public void reset() {
            checkedIndex = -1;
            buttons.clear();
        }

        public void setRadio(boolean radio) {
            this.radio = radio;
        }

        public void setLabels(List<? extends Label> labels) {
            this.labels = labels;
        }

        public void addButton(CompoundButton view) {
            // The index equals the number of buttons added before this one, so buttons added in
            // order get 0, 1, 2 and so on.
            int index = buttons.size();
            view.setTag(R.id.tag, index);
            view.setOnCheckedChangeListener(this);
            buttons.add(view);
        }
    }

    public interface Label {

        String getText();

        boolean isChecked();
    }

    public static class SimpleLabel implements Label {

        public String text;
        public boolean checked;

        public SimpleLabel(String text, boolean checked) {
            this.text = text;
            this.checked = checked;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public boolean isChecked() {
            return checked;
        }
    }


}
