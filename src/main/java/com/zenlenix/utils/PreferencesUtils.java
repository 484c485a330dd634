package com.zenlenix.utils;

import android.content.Context;

/**
 * Static reads and writes of the default preferences, the same file as
 * PreferencesUtils2.getDefaultSp.
 */
public class PreferencesUtils {

    public static void putString(Context context, String key, String value) {
        PreferencesUtils2.getDefaultSp(context).putString(key, value);
    }

    public static String getString(Context context, String key) {
        return PreferencesUtils2.getDefaultSp(context).getString(key);
    }

    public static void putInt(Context context, String key, int value) {
        PreferencesUtils2.getDefaultSp(context).putInt(key, value);
    }

    /**
     * -1 when the key is not set.
     */
    public static int getInt(Context context, String key) {
        return PreferencesUtils2.getDefaultSp(context).getInt(key, -1);
    }

    public static void putLong(Context context, String key, long value) {
        PreferencesUtils2.getDefaultSp(context).putLong(key, value);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return PreferencesUtils2.getDefaultSp(context).getLong(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferencesUtils2.getDefaultSp(context).putBoolean(key, value);
    }
}
