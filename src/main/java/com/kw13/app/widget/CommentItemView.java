/*
 * A labelled row that inflates a title and a content text view and fills them from styled
 * attributes: title, content, hint and a tip string. Content is set through setText, which also
 * removes the end drawable when the text is empty. getInput and getText return the shown content,
 * and editing reports whether any is present. Clicks on the row go to onClicked.
 */
package com.kw13.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.R;

public class CommentItemView extends FrameLayout {
    public TextView contentShow;
    public TextView titleShow;

    public View mLayout;
    public String tipText;

    public CommentItemView(Context context) {
        this(context, null);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void showContent(String content) {
        contentShow.setText(content);
        // Empty content gets no trailing drawable.
        if (!CheckUtils.isAvailable(content)) {
            ViewUtils.setDrawable(contentShow, 0, ViewUtils.Direction.END);
        }
    }

    public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, R.styleable.CommentItemView, defStyleAttr);
    }

    public void init(Context context, AttributeSet attrs, int[] styleables, int defStyleAttr) {
        // mLayout refers to this view itself.
        mLayout = this;
        TypedArray a = context.obtainStyledAttributes(attrs, styleables, defStyleAttr, 0);
        // These indexes are positions within whichever styleable array is passed in, so reordering
        // that array changes which value each reads.
        String title = a.getString(3);
        String content = a.getString(0);
        String hintText = a.getString(1);
        tipText = a.getString(2);
        // Every value is read before recycling, and recycling happens before the inflate.
        a.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_online_dialog_edit_common, this);
        titleShow = (TextView) findViewById(R.id.label_show);
        // The content view's id comes from the library's resources, not the app's.
        contentShow = (TextView) findViewById(com.zenlenix.R.id.content_show);
        contentShow.setHintTextColor(ContextCompat.getColor(getContext(), R.color.online_edit_text_hint_gray));
        titleShow.setText(title);
        contentShow.setText(content);
        contentShow.setHint(hintText);
        setOnClickListener(v -> {
            onClicked();
        });
    }

    public boolean editing() {
        return CheckUtils.isAvailable(contentShow.getText());
    }

    public void setText(String text) {
        showContent(text);
    }

    private void onClicked() {
    }

    public String getInput() {
        return SafeValueUtils.getString(contentShow.getText().toString());
    }

    public String getText() {
        return getInput();
    }

}
