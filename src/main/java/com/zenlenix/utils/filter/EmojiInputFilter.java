/*
 * Caps a text field at maxLength Unicode code points, so a surrogate-pair character such as an
 * emoji counts as one. filter hands each edit to limitLength, which refuses, trims or accepts the
 * incoming text.
 */
package com.zenlenix.utils.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class EmojiInputFilter implements InputFilter {
    public int maxLength;

    public EmojiInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    private CharSequence limitLength(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Counts the code points left in the field once the replaced range dstart..dend is
        // removed.
        int sourceText = dest.toString().codePointCount(0, dest.toString().length())
                - dest.toString().codePointCount(dstart, dend);
        if (sourceText >= maxLength) {
            return "";
        } else {
            int sourceText2 = source.toString().codePointCount(0, source.toString().length());
            int number = sourceText + sourceText2;
            // Example: maxLength 5, 3 code points kept and a source of 4 gives 7, so only the
            // first 2 code points of source are returned.
            if (number > maxLength) {
                // cut on a code point boundary so emoji are never split
                return source.subSequence(0, source.toString().offsetByCodePoints(0, maxLength - sourceText));
            } else return source;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return limitLength(source, start, end, dest, dstart, dend);
    }
}
