/*
 * Static availability checks used across these helpers. The isAvailable overloads treat null and
 * empty as unavailable for text, lists, arrays, JSON arrays and maps. The URL checks sort a string
 * into local, resource number or remote.
 */
package com.zenlenix.utils.lang;

import android.widget.TextView;

import com.zenlenix.utils.SafeValueUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CheckUtils {

    public static boolean isAvailable(TextView tv) {
        return isAvailable(SafeValueUtils.getString(tv));
    }

    /**
     * True only when index lies in 0..size-1 of a non-null, non-empty list.
     */
    public static boolean isAvailable(List list, int index) {
        return index >= 0 && isAvailable(list) && list.size() > index;
    }

    public static <V> boolean isAvailable(V[] array, int index) {
        return index >= 0 && isAvailable(array) && index >= 0 && index < array.length;
    }

    public static <V> boolean isAvailable(V[] array) {
        return !ArrayUtils.isEmpty(array);
    }

    public static boolean isAvailable(List array) {
        return !ListUtils.isEmpty(array);
    }

    public static boolean isAvailable(JSONArray array) {
        return array != null && array.length() > 0;
    }

    public static boolean isAvailable(Map map) {
        return !MapUtils.isEmpty(map);
    }

    /**
     * Besides null and empty, the text "null" counts as unavailable. The match uses String.equals,
     * so it only applies when str is a String holding exactly "null".
     */
    public static boolean isAvailable(CharSequence str) {
        return !StringUtils.isEmpty(str) && !"null".equals(str);
    }

    public static boolean isLocalUrl(String url) {
        return url != null && (url.startsWith("file://") || url.startsWith("content://") || url.startsWith("/storage"));
    }


    /**
     * Any string Long.parseLong accepts, such as "12345" or "-7", counts as a resource reference.
     * Anything else, including null, does not.
     */
    public static boolean isResUrl(String url) {
        if (url != null) {
            try {
                Long.parseLong(url);
                return true;
            } catch (NumberFormatException ex) {
                return false;
            }
        }
        return false;
    }

    /**
     * Null counts as remote, since both checks return false for it.
     */
    public static boolean isRemoteUrl(String url) {
        return !isLocalUrl(url) && !isResUrl(url);
    }

    /**
     * Passes when the trimmed text has exactly 11 characters and starts with "1". The remaining
     * characters are not checked for digits.
     */
    public static boolean isPhoneValid(CharSequence input) {
        return isAvailable(input) && input.toString().trim().length() == 11 && input.toString().trim().startsWith("1");
    }

}
