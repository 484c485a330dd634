/*
 * Draws a single settings-style row made of an optional icon, a one-line title, a right-aligned
 * value that takes the spare width, an optional side image and a trailing arrow. A thin line can
 * be drawn on top, on the bottom or not at all. Attributes read from XML are stored in fields
 * first; init then builds the child views and refreshViews pushes the stored fields into them.
 * Setters called after construction update both the field and the matching view. onDraw adds the
 * separator line according to lineStyle.
 */
package com.kw13.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.zenlenix.imageloader.ImageLoader;
import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.R;

public class CommonItemLayout extends LinearLayout {

    /**
     * lineStyle is compared with these values; any string other than lineNone or lineTop draws a
     * bottom line.
     */
    public static final String lineNone = "0";
    public static final String lineTop = "1";
    public static final String lineBottom = "2";

    public TextView contentText;
    public String content;
    public Drawable iconDrawable = null;
    public ImageView subImageView;

    public Drawable subImage;
    public boolean subImageCircle = false;

    /**
     * -1 means unset; any size of zero or less leaves the image at WRAP_CONTENT.
     */
    public float subImageHeight = -1;
    public float subImageWidth = -1;

    public String value;

    public TextView valueText;
    public ImageView arrowView;
    public boolean showArrow = true;

    public String lineStyle = lineTop;
    public Paint linePaint;

    /**
     * Field initialisers run after super(...) returns, so getContext is already available; 16 dp
     * on every side stays the padding until setViewPadding is called.
     */
    public int paddingLeft = DisplayUtils.dip2px(getContext(), 16);
    public int paddingTop = DisplayUtils.dip2px(getContext(), 16);
    public int paddingRight = DisplayUtils.dip2px(getContext(), 16);
    public int paddingBottom = DisplayUtils.dip2px(getContext(), 16);

    public ImageView iconView;

    /**
     * Without an AttributeSet every field keeps its default, so the row starts with no icon, no
     * text, a top line and a visible arrow.
     */
    public CommonItemLayout(Context context) {
        super(context);
        init();
    }

    public CommonItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before init because init builds and fills the child views from these
        // fields.
        obtainAttributes(attrs, R.styleable.CommonItemLayout, defStyleAttr, 0);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CommonItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        obtainAttributes(attrs, R.styleable.CommonItemLayout, defStyleAttr, defStyleRes);
        init();
    }

    private void obtainAttributes(AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes) {

        // Only attributes present in XML overwrite a field, so defaults such as showArrow true and
        // lineStyle lineTop remain when an attribute is absent.
        if (attrs == null) return;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);

        if (typedArray.hasValue(R.styleable.CommonItemLayout_commonItemContent)) {
            this.content = typedArray.getString(R.styleable.CommonItemLayout_commonItemContent);
        }

        if (typedArray.hasValue(R.styleable.CommonItemLayout_commonItemImage)) {
            this.iconDrawable = typedArray.getDrawable(R.styleable.CommonItemLayout_commonItemImage);
        }

        if (typedArray.hasValue(R.styleable.CommonItemLayout_commonItemLine)) {
            this.lineStyle = typedArray.getString(R.styleable.CommonItemLayout_commonItemLine);
        }

        if (typedArray.hasValue(R.styleable.CommonItemLayout_commonItemShowArrow)) {
            this.showArrow = typedArray.getBoolean(R.styleable.CommonItemLayout_commonItemShowArrow, false);
        }

        if (typedArray.hasValue(R.styleable.CommonItemLayout_commonItemSubImage)) {
            this.subImage = typedArray.getDrawable(R.styleable.CommonItemLayout_commonItemSubImage);
        }

        if (typedArray.hasValue(R.styleable.CommonItemLayout_commonItemSubImageHeight)) {
            this.subImageHeight = typedArray.getDimension(R.styleable.CommonItemLayout_commonItemSubImageHeight, -1);
        }

        if (typedArray.hasValue(R.styleable.CommonItemLayout_commonItemSubImageIsCircle)) {
            this.subImageCircle = typedArray.getBoolean(R.styleable.CommonItemLayout_commonItemSubImageIsCircle, false);
        }

        if (typedArray.hasValue(R.styleable.CommonItemLayout_commonItemSubImageWidth)) {
            this.subImageWidth = typedArray.getDimension(R.styleable.CommonItemLayout_commonItemSubImageWidth, -1);
        }

        if (typedArray.hasValue(R.styleable.CommonItemLayout_commonItemValue)) {
            this.value = typedArray.getString(R.styleable.CommonItemLayout_commonItemValue);
        }

        // The TypedArray is recycled once all values have been copied out, and it is not used
        // after this.
        typedArray.recycle();

    }

    private void createContentText() {
        contentText = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentText.setLayoutParams(params);
        ViewUtils.setTextSize(contentText, getResources().getDimension(R.dimen.text_size_l));
        contentText.setTextColor(getResources().getColor(R.color.text_default_color));
        contentText.setSingleLine();
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        this.addView(contentText);
    }

    private void createArrowView() {

        arrowView = new ImageView(getContext());
        arrowView.setLayoutParams(new LayoutParams(DisplayUtils.dip2px(getContext(), 16), DisplayUtils.dip2px(getContext(), 16)));
        arrowView.setImageResource(R.drawable.ic_arrow_right_black);
        addView(arrowView);
    }

    private void createIconView() {

        iconView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = DisplayUtils.dip2px(getContext(), 16);
        iconView.setLayoutParams(params);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);

        addView(iconView);
    }

    private void createSubImageView() {

        subImageView = new ImageView(getContext());
        // subImageCircle is read only here, during init, so changing it later neither adds nor
        // removes the clipping.
        if (subImageCircle) {
            subImageView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The oval spans the view's full bounds, so a square image is clipped to a
                    // circle.
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
            subImageView.setClipToOutline(true);
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = DisplayUtils.dip2px(getContext(), 10);
        subImageView.setLayoutParams(params);

        addView(subImageView);
    }


    private void createValueText() {

        valueText = new TextView(getContext());
        // Zero width with weight 1 makes the value take all width the other children leave, and
        // right gravity pushes its text towards the side image and arrow.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.leftMargin = DisplayUtils.dip2px(getContext(), 10);
        valueText.setGravity(Gravity.RIGHT);
        valueText.setLayoutParams(params);
        ViewUtils.setTextSize(valueText, getResources().getDimension(R.dimen.text_size_m));
        valueText.setTextColor(getResources().getColor(R.color.text_gray));
        valueText.setSingleLine();
        valueText.setEllipsize(TextUtils.TruncateAt.END);
        this.addView(valueText);
    }

    private void init() {

        // Having a background also lets the layout run onDraw, which is where the separator line
        // is drawn.
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        setOrientation(HORIZONTAL);

        this.setGravity(Gravity.CENTER_VERTICAL);
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        setShowDividers(LinearLayout.SHOW_DIVIDER_END);
        setDividerPadding(1);
        linePaint = new Paint();
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.line_gray_color));

        // Children are added in this order, which is their left-to-right order in the row;
        // refreshViews needs all of them to exist.
        createIconView();
        createContentText();
        createValueText();
        createSubImageView();
        createArrowView();

        refreshViews();

    }

    private void refreshViews() {

        // Without a drawable the icon is GONE and takes no space.
        if (iconDrawable != null) {
            iconView.setImageDrawable(iconDrawable);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }

        contentText.setText(content);


        // These setters skip sizes of zero or less and null drawables, so unset attributes leave
        // the sub image at its defaults.
        setSubImageWidth(subImageWidth);
        setSubImageHeight(subImageHeight);
        setSubImage(subImage);
        setValue(value);

        arrowView.setVisibility(showArrow ? VISIBLE : GONE);
    }

    public String getContnet() {
        return content;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public ImageView getSubImageShow() {
        return subImageView;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!lineNone.equals(lineStyle)) {

            // The bottom line is drawn one pixel above the clip's bottom edge so it stays inside
            // the drawn area; with the paint's default stroke width it is a one-pixel hairline.
            Rect rect = canvas.getClipBounds();
            if (lineTop.equals(lineStyle)) {
                canvas.drawLine(rect.left, rect.top, rect.right, rect.top, linePaint);
            } else {
                canvas.drawLine(rect.left, rect.bottom - 1, rect.right, rect.bottom - 1, linePaint);
            }
        }
    }

    public void setContentValue(String content) {

        // Content that CheckUtils.isAvailable rejects is ignored, and the previous text stays.
        if (CheckUtils.isAvailable(content)) {
            this.content = content;
            contentText.setText(content);
        }
    }

    public void setContentValue(Spanned spanned) {
        if (CheckUtils.isAvailable(spanned)) {
            // The field keeps the plain text while the view shows the styled spans.
            this.content = spanned.toString();
            contentText.setText(spanned);
        }
    }

    public void setContentValueSize(int size) {
        // size is a dimension resource id, resolved with getDimension before it is applied.
        ViewUtils.setTextSize(contentText, getResources().getDimension(size));
    }

    public void setContentValueTextColor(int color) {
        // color is a color resource id, not a colour value.
        contentText.setTextColor(getResources().getColor(color));
    }

    public void setSubImage(Drawable drawable) {
        this.subImage = drawable;
        // A null drawable is stored but leaves the image currently shown in place.
        if (this.subImage != null) {
            subImageView.setImageDrawable(drawable);
        }
    }

    public void setSubImage(Uri uri) {
        // uri must be non-null. The image is loaded circle-cropped and shown through setSubImage
        // on success; a failed load leaves the current image unchanged.
        ImageLoader.get(this)
                .circleCrop()
                .load(uri.toString())
                .into(new ImageLoader.Target<Drawable>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onLoadSuccess(Drawable result) {
                        setSubImage(result);
                    }
                });
    }

    public void setSubImageHeight(float height) {

        if (height > 0) {
            // The existing layout params are changed in place, and requestLayout makes the new
            // size take effect.
            ViewGroup.LayoutParams params = subImageView.getLayoutParams();
            params.height = (int) height;
            subImageView.requestLayout();
        }
    }

    public void setSubImageWidth(float width) {
        if (width > 0) {
            ViewGroup.LayoutParams params = subImageView.getLayoutParams();
            params.width = (int) width;
            subImageView.requestLayout();
        }
    }

    public void setValue(String value) {
        this.value = value;
        // The raw value, possibly null, is kept in the field, while the text displayed goes
        // through SafeValueUtils.getString.
        valueText.setText(SafeValueUtils.getString(value));
    }

    public void setValueTextColor(int color) {

        valueText.setTextColor(getResources().getColor(color));
    }

    public void setValueTextSize(int size) {
        ViewUtils.setTextSize(valueText, getResources().getDimension(size));

    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        // The fields are stored so they match the padding actually applied.
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;

        setPadding(left, top, right, bottom);
    }

}
