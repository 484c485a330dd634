/*
 * Refuses any inserted text that EmojiUtil.containsEmoji flags by returning an empty string. All
 * other input is accepted by returning null, which InputFilter treats as keeping the source
 * unchanged.
 */
package com.zenlenix.utils.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class EmojiUnicodeInputFilter implements InputFilter {
    private CharSequence rejectEmoji(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        boolean isEmoji = EmojiUtil.containsEmoji(source.toString());
        if (isEmoji) {
            return "";
        } else {
            return null;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return rejectEmoji(source, start, end, dest, dstart, dend);
    }
}
