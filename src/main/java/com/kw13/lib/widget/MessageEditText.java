/*
 * Extends WarpEditText and changes only the EditorInfo it hands to input methods.
 */
package com.kw13.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.zenlenix.widget.WarpEditText;

/**
 * 屏蔽掉 IME_FLAG_NO_ENTER_ACTION，让输入法显示动作键
 */
public class MessageEditText extends WarpEditText {

    public MessageEditText(Context context) {
        super(context);
    }

    public MessageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clears the bit only after super has filled outAttrs. When super returns no connection,
     * outAttrs is left as super left it.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection == null) {
            return null;
        }
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }
}
