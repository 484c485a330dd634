/*
 * Builds a vertical pair of views: an EditText that takes the free height, and below it a counter
 * TextView showing "typed/limit". Constructors that get an AttributeSet first copy the styled
 * attributes into the public fields. init() then creates the edit, then the counter, then applies
 * the initial text. The layout registers itself as the edit's TextWatcher, so each text change
 * rewrites the counter. setMaxCount later trims the text, replaces the input filter and hides the
 * counter when the limit is Integer.MAX_VALUE.
 */
package com.kw13.lib.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.filter.StringInputFilter;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.R;

import java.util.Locale;

public class LimitedEditLayout extends LinearLayout implements TextWatcher{
    public TextView countShow;
    public EditText inputEdit;
    public CharSequence text = "";

    public CharSequence hint = "";
    public int textSize = 0;
    public int textColor = 0;
    public int countTextColor;
    public int minLines = 1;
    public int maxCount = 50;
    public Drawable textBackground;

    /**
     * Reads no attributes, so the fields keep their initial values: limit 50, one minimum line,
     * text size 0 and text color 0.
     */
    public LimitedEditLayout(Context context) {
        super(context);
        init();
    }

    public LimitedEditLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Attributes must be read before init(), because init() builds both child views from the
     * fields.
     */
    public LimitedEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, R.styleable.LimitedEditLayout, defStyleAttr, 0);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LimitedEditLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs, R.styleable.LimitedEditLayout, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Does nothing when attrs is null. hint and text change only when the attribute is present, so
     * otherwise they stay empty. maxCount and minLines fall back to 50 and 1, and the colors and
     * size fall back to library resources.
     */
    private void readAttributes(AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes) {
        if (attrs == null) return;
        Resources res = getContext().getResources();
        TypedArray ta = getContext().obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);
        if (ta.hasValue(R.styleable.LimitedEditLayout_hint)) hint = ta.getText(R.styleable.LimitedEditLayout_hint);
        maxCount = ta.getInt(R.styleable.LimitedEditLayout_maxCount,50);
        minLines = ta.getInt(R.styleable.LimitedEditLayout_minLines, 1);
        textColor = ta.getColor(R.styleable.LimitedEditLayout_textColor, res.getColor(R.color.text_default_color));
        countTextColor = ta.getColor(R.styleable.LimitedEditLayout_countTextColor, res.getColor(R.color.line_gray_color));
        textSize = ta.getDimensionPixelSize(R.styleable.LimitedEditLayout_textSize, res.getDimensionPixelSize(R.dimen.text_size_l));
        if (ta.hasValue(R.styleable.LimitedEditLayout_text)) text = ta.getText(R.styleable.LimitedEditLayout_text);
        if (ta.hasValue(R.styleable.LimitedEditLayout_textBackground)){
            textBackground = ta.getDrawable(R.styleable.LimitedEditLayout_textBackground);
        }
        ta.recycle();
    }

    /**
     * Must run after initInputEdit, because it sets inputEdit's background. The counter starts as
     * "0/limit", and the setText in init() corrects it through the watcher when there is initial
     * text.
     */
    private void initCountView(){
        countShow = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countShow.setLayoutParams(layoutParams);
        countShow.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
        int pH = DisplayUtils.dpToPxInt(getContext(), 10);
        countShow.setPadding(0,0,pH,0);
        if (textBackground!=null){
            inputEdit.setBackground(textBackground);
        }
        ViewUtils.setTextSize(countShow,getResources().getDimension(R.dimen.text_size_s));
        countShow.setTextColor(countTextColor);
        countShow.setText(String.format("0/%d", maxCount));
        addView(countShow);
    }
    /**
     * A height of 0 with weight 1 gives the edit all the vertical space the wrap_content counter
     * leaves over.
     */
    private void initInputEdit() {
        inputEdit = new EditText(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        inputEdit.setLayoutParams(layoutParams);
        int pH = DisplayUtils.dpToPxInt(getContext(), 10);
        // At 3x density pH is 30 px, giving padding of 30 left, 15 top, 3 right and 0 bottom.
        inputEdit.setPadding(pH,pH/2,pH/10,0);
        inputEdit.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.transparent));
        inputEdit.setGravity(Gravity.TOP);

        ViewUtils.setTextSize(inputEdit, textSize);
        inputEdit.setMinLines(minLines);
        inputEdit.setMaxEms(maxCount);
        inputEdit.setHint(hint);
        inputEdit.setTextColor(textColor);
        inputEdit.setFilters(new InputFilter[]{new StringInputFilter(maxCount)});

        // Registered before init() calls setText, so initial text is already counted.
        inputEdit.addTextChangedListener(this);

        if (textBackground!=null){
            inputEdit.setBackground(textBackground);
        }
        addView(inputEdit);
    }

    private void init() {
        setOrientation(VERTICAL);
        initInputEdit();
        initCountView();
        setText(text);
    }

    public TextView getCountShow() {
        return countShow;
    }

    public EditText getInputEdit() {
        return inputEdit;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getText(){
        return SafeValueUtils.getString(inputEdit);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * s is the whole current text, so 12 characters under a limit of 50 show "12/50".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        countShow.setText(String.format("%d/%d",s.length(),maxCount));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setHint(CharSequence hint) {
        if (CheckUtils.isAvailable(hint)){
            inputEdit.setHint(hint);
        }
    }

    public void setHintColor(int color) {
        inputEdit.setHintTextColor(color);
    }

    /**
     * The text is cut to the new limit before the new filter goes in. For example, 80 characters
     * with a new limit of 50 keep the first 50. That setText fires the watcher, and the counter is
     * then written again explicitly.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        EditText inputEdit = this.inputEdit;
        Editable editable = inputEdit.getText();
        inputEdit.setText(editable.subSequence(0,Math.min(maxCount,editable.length())));
        inputEdit.setFilters(new InputFilter[]{new StringInputFilter(maxCount)});
        inputEdit.setMaxEms(maxCount);
        countShow.setText(String.format(Locale.CHINA,"%d/%d",inputEdit.getText().length(),maxCount));
        // Integer.MAX_VALUE means unlimited, so the counter is hidden. A later finite value shows
        // it again.
        if (maxCount == Integer.MAX_VALUE) {
            countShow.setVisibility(GONE);
        } else {
            countShow.setVisibility(VISIBLE);
        }
    }

    public void setRequestFocus(){
        inputEdit.requestFocus();
    }

    /**
     * Null is ignored. A String with the same content as the edit is skipped, so the text and the
     * watcher are left alone.
     */
    public void setText(CharSequence text) {
        if (text==null) return;
        if (text.equals(inputEdit.getText().toString())) return;
        inputEdit.setText(text);
    }
}
