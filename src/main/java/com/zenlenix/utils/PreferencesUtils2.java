package com.zenlenix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One SharedPreferences file (and itself usable as one), with the app's named files as factories.
 */
public class PreferencesUtils2 implements SharedPreferences {

    public static final String CACHE_NAME = "cache";
    public static final String UPDATE_NAME = "update";
    public static final String PRESCRIPTION_NAME = "prescription";
    public static final String NET_CACHE_NAME = "net_cache";
    public static final String CLOSIBLE_TIP_NAME = "closible_tip";
    public static final String HERB_SELECT_CACHE_NAME = "herb_select_cache";

    public interface KeyMatcher {
        boolean match(String key);
    }

    private final SharedPreferences sp;

    public PreferencesUtils2(SharedPreferences sp) {
        this.sp = sp;
    }

    public static PreferencesUtils2 getDefaultSp(Context context) {
        return new PreferencesUtils2(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
    }

    public static PreferencesUtils2 getSp(Context context, String name) {
        return new PreferencesUtils2(context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public static PreferencesUtils2 getPrescriptionSp(Context context) {
        return getSp(context, PRESCRIPTION_NAME);
    }

    public static PreferencesUtils2 getNetCacheSp(Context context) {
        return getSp(context, NET_CACHE_NAME);
    }

    public static PreferencesUtils2 getClosibleTipSp(Context context) {
        return getSp(context, CLOSIBLE_TIP_NAME);
    }

    public static PreferencesUtils2 getHerbSelectCache(Context context) {
        return getSp(context, HERB_SELECT_CACHE_NAME);
    }

    public boolean containsKey(String key) {
        return sp.contains(key);
    }

    @Override
    public boolean contains(String key) {
        return sp.contains(key);
    }

    @Override
    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return sp.getStringSet(key, defValues);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    @Override
    public Editor edit() {
        return sp.edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        sp.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        sp.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void removeKey(String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * Removes every key the matcher accepts.
     */
    public void removeIfKeyMatch(KeyMatcher matcher) {
        List<String> keys = new ArrayList<>(sp.getAll().keySet());
        SharedPreferences.Editor editor = sp.edit();
        for (String key : keys) {
            if (matcher.match(key)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * Stores a Serializable object (as Base64 of its serialized form); null removes the key.
     */
    public void putObjectToLocal(String key, Serializable value) {
        if (value == null) {
            removeKey(key);
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            oos.close();
            putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot store " + key, e);
        }
    }

    /**
     * The object stored by putObjectToLocal, or null when there is none or it cannot be read.
     */
    public Object getObjectFromKey(String key) {
        String data = getString(key);
        if (data == null || data.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
            return ois.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
