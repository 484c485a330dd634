/*
 * Caps a field at maxLength UTF-16 chars, whereas EmojiInputFilter counts code points. filter
 * hands each edit to limitLength, which refuses, truncates or accepts the incoming text.
 */
package com.zenlenix.utils.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class StringInputFilter implements InputFilter {

    public float maxLength;

    public StringInputFilter(float maxLength) {
        this.maxLength = maxLength;
    }

    private CharSequence limitLength(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Length kept after the replaced range is removed.
        int sourceText = dest.toString().length() - (dend - dstart);
        if (sourceText >= maxLength) {
            return "";
        } else {
            float number = sourceText + source.toString().length();
            if (number > maxLength) {
                // Example: maxLength 10 with 8 chars kept and 5 typed returns the first 2. A
                // fractional limit is truncated by the int cast.
                return source.subSequence(0, (int) (maxLength - sourceText));
            } else return source;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return limitLength(source, start, end, dest, dstart, dend);
    }
}
