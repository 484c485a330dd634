/*
 * Handles input that equals keyWord exactly, provided both keyWord and replacement pass
 * CheckUtils.isAvailable. Such input is turned into replacement, and any other input passes
 * through unchanged.
 */
package com.zenlenix.utils.filter;

import android.text.InputFilter;
import android.text.Spanned;

import com.zenlenix.utils.lang.CheckUtils;

/**
 * <p>输入键盘关键字替换</p>
 */
public class KeyWordReplaceInputFilter implements InputFilter {

    public String keyWord;
    public String replacement;

    public KeyWordReplaceInputFilter(String keyWord, String replacement) {
        this.keyWord = keyWord;
        this.replacement = replacement;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (CheckUtils.isAvailable(keyWord) && CheckUtils.isAvailable(replacement) && keyWord.equals(source.toString())) {
            // The selected range of dest is kept in front of the replacement. Typing the keyword
            // over "ab" therefore yields "ab" followed by the replacement.
            return dest.subSequence(dstart, dend) + replacement;
        }
        return source;
    }
}
