package com.zenlenix.utils.filter;

import android.text.InputFilter;
import android.text.Spanned;

import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;

public class IntegerInputFilter implements InputFilter {

    /**
     * This is an exclusive upper bound: a value equal to maxValue is rejected too.
     */
    public float maxValue = Integer.MAX_VALUE;

    public IntegerInputFilter() {
    }


    public IntegerInputFilter(float maxValue) {
        this.maxValue = maxValue;
    }

    private CharSequence filterNumber(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String tempInput = source.toString().trim();
        String tempDest = dest.toString().trim();
        // A "0" typed at the very start is refused, so no leading zero can appear.
        if ("0".equals(tempInput) && dstart == 0) {
            return "";
        }
        if (!CheckUtils.isAvailable(tempDest)) {
            if (SafeValueUtils.toDouble(tempInput) >= maxValue)
                return "";
            return source;
        }
        if (SafeValueUtils.toDouble(tempDest) >= maxValue)
            return "";
        // Checks as if the input were appended at the end, whatever dstart is. Example: existing
        // "12" plus input "3" is tested as 123.
        if (SafeValueUtils.toDouble(tempDest + tempInput) >= maxValue)
            return "";
        return source;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return filterNumber(source, start, end, dest, dstart, dend);
    }
}
