package com.zenlenix.utils.lang;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern TAG = Pattern.compile("<[^<>]+>");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEquals(String actual, String expected) {
        return actual == expected || (actual != null && actual.equals(expected));
    }

    /**
     * The text as HTML in the given colour (for Html.fromHtml / ViewUtils.setHtmlText).
     */
    public static String changeColor(String color, String text) {
        return "<font color='" + color + "'>" + (text == null ? "" : text) + "</font>";
    }

    public static String changeColor(String color, String text, boolean bold) {
        String colored = changeColor(color, text);
        return bold ? changeBold(colored) : colored;
    }

    public static String changeBold(String text) {
        return "<b>" + (text == null ? "" : text) + "</b>";
    }

    /**
     * At most two decimals, without trailing zeros: 2.0 gives "2", 1.255 gives "1.26".
     */
    public static String getFormatFloat(double value) {
        DecimalFormat format = new DecimalFormat("0.##");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static String getFormatFloat(float value) {
        return getFormatFloat(Double.parseDouble(Float.toString(value)));
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * The number without the blanks and dashes it may be shown with.
     */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return "";
        }
        return phone.replaceAll("[\\s\\-]", "");
    }

    /**
     * Hides the middle four digits of a mobile number: 13812345678 gives 138****5678. Other text
     * stays as it is.
     */
    public static String coverPhone(String phone) {
        String number = formatPhone(phone);
        if (!isPhone(number)) {
            return phone == null ? "" : phone;
        }
        return number.substring(0, 3) + "****" + number.substring(7);
    }

    /**
     * Only digits, at least one.
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    public static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public static boolean isNumber(char c) {
        return c >= '0' && c <= '9';
    }

    public static String capitalizeFirstLetter(String str) {
        if (isEmpty(str)) {
            return str;
        }
        return Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }

    /**
     * JSON that arrives as a quoted, escaped string ("{\"a\":1}") is turned back into plain JSON.
     */
    public static String formatJsonStr(String json) {
        if (json == null) {
            return null;
        }
        String result = json.trim();
        if (result.length() >= 2 && result.startsWith("\"") && result.endsWith("\"")) {
            result = result.substring(1, result.length() - 1);
        }
        if (result.contains("\\\"")) {
            result = result.replace("\\\"", "\"").replace("\\\\", "\\");
        }
        return result;
    }

    /**
     * Whether the text holds HTML tags.
     */
    public static boolean containsTag(String str) {
        return str != null && TAG.matcher(str).find();
    }

    /**
     * Text longer than maxLength is cut to maxLength characters and ends with "...".
     */
    public static String longText(String str, int maxLength) {
        if (str == null) {
            return "";
        }
        return str.length() > maxLength ? str.substring(0, maxLength) + "..." : str;
    }
}
