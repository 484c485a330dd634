/*
 * Restricts an edit field to positive decimal numbers with at most two decimal places. It does
 * this by checking the text as it would look after each edit.
 */
package com.kw13.lib.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class NumberInputFilter implements InputFilter {
    public static final int MAX_DECIMAL_PLACES = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 不允许的输入，返回被替换的原内容，保持原样
        CharSequence originStr = dest.subSequence(dstart, dend);
        // 拼成影响后的字符串
        String tmpstr = dest.subSequence(0, dstart).toString() + source + dest.subSequence(dend, dest.length());
        if (tmpstr.indexOf(".") == 0) {
            // 第一个不能为小数点
            return originStr;
        }
        // Any text starting with 0 is refused, including "0.5".
        if (tmpstr.indexOf("0") == 0) {
            // 第一个不能为0
            return originStr;
        }
        int index = tmpstr.indexOf(".");
        if (index >= 0) {
            // The text is refused when more than two characters follow the dot: for "12.345" the
            // dot is at index 2 and 2 + 2 < 6 - 1, so it is rejected; "12.34" gives 4 < 4, which
            // is false, so it is accepted.
            if (index + MAX_DECIMAL_PLACES < tmpstr.length() - 1) {
                // 不允许输入超过限制的小数个数
                return originStr;
            }
        }
        return source;
    }
}
