// Stand-in for the Qiniu RTC SDK (QNDroidRTC, not served; its native part libqndroid_rtc.so cannot be had): the real-time
// video service is not rebuilt here. Hash code helpers.
package com.qiniu.droid.rtc.utils;

public class HashUtils {
    public static int combine(int hash, Object value) {
        return hash * 31 + (value == null ? 0 : value.hashCode());
    }

    public static int hash(int seed, Object value) {
        return combine(seed, value);
    }
}
