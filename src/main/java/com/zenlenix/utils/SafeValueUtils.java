package com.zenlenix.utils;

import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.zenlenix.app.DLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe reads and conversions: a null or unparsable value gives the default instead of an
 * exception.
 */
public class SafeValueUtils {

    /**
     * The text of a TextView, or the value as a string; null gives "".
     */
    public static String getString(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof TextView) {
            CharSequence text = ((TextView) value).getText();
            return text == null ? "" : text.toString();
        }
        return value.toString();
    }

    /**
     * A null or empty value gives defaultValue.
     */
    public static String getString(Object value, String defaultValue) {
        String str = getString(value);
        return str.length() == 0 ? defaultValue : str;
    }

    /**
     * The map's value for key, or its value for defaultKey when key has none; null for a null map.
     */
    public static <K, V> V getString(Map<K, V> map, K key, K defaultKey) {
        if (map == null) {
            return null;
        }
        V value = map.get(key);
        return value != null ? value : map.get(defaultKey);
    }

    public static int toInt(Object value) {
        return toInt(value, 0);
    }

    /**
     * Numbers are truncated; text is trimmed and parsed, "12.8" giving 12. Anything else gives
     * defaultValue.
     */
    public static int toInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String str = trimmed(value);
        if (str == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(str);
            } catch (NumberFormatException e1) {
                return defaultValue;
            }
        }
    }

    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String str = trimmed(value);
        if (str == null) {
            return 0L;
        }
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(str);
            } catch (NumberFormatException e1) {
                return 0L;
            }
        }
    }

    public static float toFloat(Object value) {
        return toFloat(value, 0f);
    }

    public static float toFloat(Object value, float defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        String str = trimmed(value);
        if (str == null) {
            return defaultValue;
        }
        try {
            float result = Float.parseFloat(str);
            return Float.isNaN(result) ? defaultValue : result;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double toDouble(Object value) {
        return toDouble(value, 0f);
    }

    public static double toDouble(Object value, float defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        String str = trimmed(value);
        if (str == null) {
            return defaultValue;
        }
        try {
            double result = Double.parseDouble(str);
            return Double.isNaN(result) ? defaultValue : result;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Boolean as is; "true" (any case) or a non-zero number is true; all else false.
     */
    public static boolean toBool(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        String str = trimmed(value);
        if (str == null) {
            return false;
        }
        if ("true".equalsIgnoreCase(str)) {
            return true;
        }
        try {
            return Double.parseDouble(str) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean getBool(Boolean value) {
        return value != null && value;
    }

    public static boolean getBool(LiveData<Boolean> liveData) {
        return liveData != null && getBool(liveData.getValue());
    }

    public static long getLong(Long value) {
        return value == null ? 0L : value;
    }

    public static long getLong(LiveData<Long> liveData) {
        return liveData == null ? 0L : getLong(liveData.getValue());
    }

    public static int getInt(LiveData<Integer> liveData) {
        if (liveData == null || liveData.getValue() == null) {
            return 0;
        }
        return liveData.getValue();
    }

    public static <T> T getValue(LiveData<T> liveData, T defaultValue) {
        if (liveData == null || liveData.getValue() == null) {
            return defaultValue;
        }
        return liveData.getValue();
    }

    /**
     * The list itself when it is an ArrayList, else an ArrayList copy of it; null gives a new
     * empty list.
     */
    public static <T> ArrayList<T> getList(List<T> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        return list instanceof ArrayList ? (ArrayList<T>) list : new ArrayList<>(list);
    }

    /**
     * The array's items as a list; null gives an empty list.
     */
    public static <T> ArrayList<T> getList(T[] array) {
        return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
    }

    public static <T> ArrayList<T> getList(LiveData<? extends List<T>> liveData) {
        return liveData == null ? new ArrayList<>() : getList((List<T>) liveData.getValue());
    }

    /**
     * null for a null list or an index out of range.
     */
    public static <T> T getItem(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static int getSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * Runs the runnable; an exception it throws is logged and dropped.
     */
    public static void safeRun(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        try {
            runnable.run();
        } catch (Exception e) {
            DLog.e("SafeValueUtils", "safeRun: " + e);
        }
    }

    private static String trimmed(Object value) {
        if (value == null) {
            return null;
        }
        String str = getString(value).trim();
        return str.length() == 0 ? null : str;
    }
}
