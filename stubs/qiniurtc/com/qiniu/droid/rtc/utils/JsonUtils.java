// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. Puts a value into a JSON object, ignoring JSON errors.
package com.qiniu.droid.rtc.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // A bad key or value leaves the object as it was.
        }
    }

    public static void put(JSONObject json, String key, boolean value) {
        put(json, key, (Object) value);
    }

    public static void put(JSONObject json, String key, int value) {
        put(json, key, (Object) value);
    }

    public static void put(JSONObject json, String key, long value) {
        put(json, key, (Object) value);
    }

    public static void put(JSONObject json, String key, float value) {
        put(json, key, (Object) (double) value);
    }

    public static void put(JSONObject json, String key, double value) {
        put(json, key, (Object) value);
    }
}
