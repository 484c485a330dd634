/*
 * Checks typed characters one at a time for a money-style field: digits, a single decimal point,
 * at most two decimals, and a value below maxValue. Returning "" refuses the keystroke and
 * returning source accepts it. A point typed into an empty field becomes "0.".
 */
package com.zenlenix.utils.filter;

import android.text.InputFilter;
import android.text.Spanned;

import com.zenlenix.app.DLog;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.StringUtils;

public class MoneyInputFilter implements InputFilter {

    public float maxValue = Float.MAX_VALUE;

    public MoneyInputFilter() {
    }

    public MoneyInputFilter(float maxValue) {
        this.maxValue = maxValue;
    }

    private CharSequence filterMoney(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Input longer than one character, such as a paste, is logged and accepted without any
        // check.
        if (source.length() > 1) {
            DLog.e("MoneyInputFilter", "length > 1");
            return source;
        }
        String tempInput = source.toString().trim();
        String tempDest = dest.toString().trim();

        if (".".equals(tempInput)) {
            if (!CheckUtils.isAvailable(tempDest)) {
                return "0.";
            }
            // Only one decimal point is allowed in the field.
            if (tempDest.contains("."))
                return "";
            return ".";
        }
        if (!StringUtils.isNumeric(tempInput))
            return "";
        double currValue = SafeValueUtils.toDouble(tempInput);
        if (!CheckUtils.isAvailable(tempDest)) {
            if (currValue >= maxValue)
                return "";
            return source;
        }
        // When the field holds just "0" or ".", every further digit is refused.
        if ("0".equals(tempDest) || ".".equals(tempDest))
            return "";
        float destValue = Float.parseFloat(tempDest);
        if (destValue >= maxValue)
            return "";
        String[] tempArr = tempDest.split("\\.");
        // Once two decimals exist, digits after the point are refused. So is a digit right after a
        // leading "0": "0.25" refuses dstart 1. A digit typed before the point is still allowed,
        // e.g. dstart 2 in "12.50".
        if (tempArr.length > 1 && tempArr[1].length() > 1) {
            if (dstart > tempArr[0].length()) {
                return "";
            }
            if ("0".equals(tempArr[0]) && dstart == 1) {
                return "";
            }
        }
        // Tests the value the field would hold after the edit. Example: dest "9.5" with maxValue
        // 10 and "1" typed at 0 gives 19.5, which is refused.
        destValue = Float.parseFloat(tempDest.substring(0, dstart) + tempInput + tempDest.substring(dend));
        if (destValue >= maxValue)
            return "";
        return source;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return filterMoney(source, start, end, dest, dstart, dend);
    }
}
