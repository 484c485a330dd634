package com.zenlenix.utils.lang;

import java.util.Map;

public class MapUtils {

    public static <K, V> boolean isEmpty(Map<K, V> map) {
        return map == null || map.isEmpty();
    }
}
