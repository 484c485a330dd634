package com.kw13.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The article editor's rich text view: the served richeditor-android editor (its page, formatting commands,
 * decoration states and {@code Type}s), plus the horizontal rule the poster article toolbar inserts.
 */
public class RichEditor extends jp.wasabeef.richeditor.RichEditor {

    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Inserts a horizontal rule at the caret. */
    public void insertCrossLine() {
        exec("javascript:RE.prepareInsert();");
        exec("javascript:RE.insertHTML('<hr>');");
    }
}
