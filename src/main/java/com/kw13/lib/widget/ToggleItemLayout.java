/*
 * Builds a horizontal row from an optional icon, a single-line label that fills the spare width,
 * and a checkbox, all created in code. Constructors given XML attributes first read the content,
 * id, icon and divider placement. initLayout then adds the three children, and updateViews copies
 * those values into them, so readAttributes must run first. onDraw adds a line along the top or
 * bottom edge unless line is "0". Checked-state changes are passed on through the row's own
 * listener interface.
 */
package com.kw13.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.ViewUtils;
import com.kw13.lib.R;

import java.util.Objects;

public class ToggleItemLayout extends LinearLayout {

    /**
     * Values of the toggleItemLine attribute, compared as strings in onDraw; any value other than
     * "0" or "1" draws the bottom line.
     */
    public static final String LINE_NONE = "0";
    public static final String LINE_TOP = "1";
    public static final String LINE_BOTTOM = "2";


    public ImageView iconView;
    public TextView contentView;

    public Paint dividerPaint;
    /**
     * Applied to the checkbox, not to the row; stays 0 unless the attribute supplies one.
     */
    public int id;
    public String content;
    public Drawable icon = null;
    /**
     * Default divider position when the attribute is absent.
     */
    public String line = LINE_TOP;
    public CheckBox checkBox;

    public ToggleItemLayout(Context context) {
        // Skips attribute reading, so this row has no icon, null text, id 0 and a top divider.
        super(context);
        initLayout(null);
    }

    public ToggleItemLayout(Context context, AttributeSet attrs) {
        // Delegates so that readAttributes runs with defStyleAttr 0.
        this(context, attrs, 0);
    }

    public ToggleItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, R.styleable.ToggleItemLayout, defStyleAttr, 0);
        initLayout(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ToggleItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs, R.styleable.ToggleItemLayout, defStyleAttr, defStyleRes);
        initLayout(attrs);
    }

    private void readAttributes(AttributeSet attrs, final int[] attrsArray, int defStyleAttr, int defStyleRes) {
        // Only attributes that are present overwrite the field defaults. requireNonNull throws if
        // a present string attribute resolves to null. The array is recycled before returning.
        if (attrs == null) {
            return;
        }
        TypedArray ta = getContext().obtainStyledAttributes(attrs, attrsArray, defStyleAttr, defStyleRes);
        if (ta.hasValue(R.styleable.ToggleItemLayout_toggleItemContent)) {
            content = Objects.requireNonNull(ta.getString(R.styleable.ToggleItemLayout_toggleItemContent));
        }
        if (ta.hasValue(R.styleable.ToggleItemLayout_toggleItemId)) {
            // The -1 fallback applies only if the value cannot be resolved as a resource id.
            id = ta.getResourceId(R.styleable.ToggleItemLayout_toggleItemId, -1);
        }
        if (ta.hasValue(R.styleable.ToggleItemLayout_toggleItemImage)) {
            icon = ta.getDrawable(R.styleable.ToggleItemLayout_toggleItemImage);
        }
        if (ta.hasValue(R.styleable.ToggleItemLayout_toggleItemLine)) {
            line = Objects.requireNonNull(ta.getString(R.styleable.ToggleItemLayout_toggleItemLine));
        }
        ta.recycle();
    }

    private void initLayout(AttributeSet attrs) {
        // Setting a background also lets the framework call onDraw for this ViewGroup, which the
        // divider line depends on.
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp horizontal and 8 dp vertical padding, converted to pixels.
        this.setPadding(DisplayUtils.dip2px(getContext(), 16), DisplayUtils.dip2px(getContext(), 8), DisplayUtils.dip2px(getContext(), 16), DisplayUtils.dip2px(getContext(), 8));
        setShowDividers(SHOW_DIVIDER_END);
        setDividerPadding(1);

        dividerPaint = new Paint();
        dividerPaint.setColor(ContextCompat.getColor(getContext(), R.color.line_gray_color));

        addIconView();
        addContentView();
        // The checkbox is built from the row's own AttributeSet, so standard view attributes on
        // the row's XML tag are read by the checkbox as well; updateViews then replaces its id.
        addCheckBox(attrs);
        updateViews();
    }

    private void addIconView() {
        iconView = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Gap between the icon and the label, used only while the icon is visible.
        params.rightMargin = DisplayUtils.dip2px(getContext(), 16);
        iconView.setLayoutParams(params);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(iconView);
    }

    private void addContentView() {
        contentView = new TextView(getContext());
        // Zero width with weight 1 gives the label all leftover width, which pushes the checkbox
        // to the right edge; long text is cut with an ellipsis.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        contentView.setLayoutParams(params);
        ViewUtils.setTextSize(contentView, getResources().getDimension(R.dimen.text_size_l));
        contentView.setTextColor(getResources().getColor(R.color.text_default_color));
        contentView.setSingleLine();
        contentView.setEllipsize(TextUtils.TruncateAt.END);

        addView(contentView);
    }

    private void addCheckBox(AttributeSet attrs) {
        checkBox = new CheckBox(getContext(), attrs);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkBox.setLayoutParams(params);
        addView(checkBox);
    }

    private void updateViews() {
        // Must run after all three children exist. With no icon the image view is GONE, so its
        // margin is dropped too and the text starts at the padding.
        if (icon == null) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(icon);
        }

        contentView.setText(content);

        checkBox.setId(id);
        // Replaces the checkbox's default button graphic with the library's toggle drawable.
        checkBox.setButtonDrawable(R.drawable.toggle_button);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The edges come from the canvas clip bounds. The bottom line sits 1 px above the bottom
        // so it stays inside the clip. A default Paint has stroke width 0, which draws a hairline.
        if (!LINE_NONE.equals(line)) {
            Rect clipBounds = canvas.getClipBounds();
            if (LINE_TOP.equals(line)) {
                canvas.drawLine(clipBounds.left, clipBounds.top, clipBounds.right, clipBounds.top, dividerPaint);
            } else {
                canvas.drawLine(clipBounds.left, clipBounds.bottom - 1, clipBounds.right, clipBounds.bottom - 1, dividerPaint);
            }
        }
    }

    public void setContentColor(int contentColor) {
        contentView.setTextColor(contentColor);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ToggleItemLayout itemLayout, boolean isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Each call replaces the checkbox's previous listener. The lambda passes the row itself
        // instead of the CompoundButton; a null listener would throw once the box changes.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> listener.onCheckedChanged(ToggleItemLayout.this, isChecked));
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Clicks set here go to the row; the checkbox still handles its own taps.
        super.setOnClickListener(listener);
    }

    public void setToggleChecked(boolean on) {
        // setChecked notifies the checked-change listener when the state actually changes, so
        // programmatic changes are reported too.
        checkBox.setChecked(on);
    }

}
