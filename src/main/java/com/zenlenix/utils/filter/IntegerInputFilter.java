package com.zenlenix.utils.filter;

import android.text.InputFilter;
import android.text.Spanned;

import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;

public class IntegerInputFilter implements InputFilter {

    public float maxValue = Integer.MAX_VALUE;

    public IntegerInputFilter() {
    }


    public IntegerInputFilter(float maxValue) {
        this.maxValue = maxValue;
    }

    private CharSequence filterNumber(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String tempInput = source.toString().trim();
        String tempDest = dest.toString().trim();
        // A lone "0" typed at the start is refused, so the field cannot begin with a zero.
        if ("0".equals(tempInput) && dstart == 0) {
            return "";
        }
        // For an empty field only the input is checked, and the bound is exclusive. Example: with
        // maxValue 100, typing "100" is refused.
        if (!CheckUtils.isAvailable(tempDest)) {
            if (SafeValueUtils.toDouble(tempInput) >= maxValue)
                return "";
            return source;
        }
        // A field already at or above the bound takes no further input.
        if (SafeValueUtils.toDouble(tempDest) >= maxValue)
            return "";
        // Checks the value the field would hold with the input placed at dstart..dend. Example:
        // existing "12" plus input "3" at the start is tested as 312.
        String tempResult = (dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length())).trim();
        if (SafeValueUtils.toDouble(tempResult) >= maxValue)
            return "";
        return source;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return filterNumber(source, start, end, dest, dstart, dend);
    }
}
