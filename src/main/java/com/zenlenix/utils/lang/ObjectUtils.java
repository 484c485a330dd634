package com.zenlenix.utils.lang;

import com.zenlenix.utils.GsonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectUtils {

    /**
     * A payload for events that carry no value.
     */
    public static final Object UNUSED = new Object();

    public static boolean isEquals(Object actual, Object expected) {
        return actual == expected || (actual != null && actual.equals(expected));
    }

    /**
     * A deep copy: Serializable objects are copied through serialization, others through JSON.
     * null gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T deepClone(T obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof Serializable) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(obj);
                oos.close();
                ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
                return (T) ois.readObject();
            } catch (Exception e) {
                // not serializable in depth: copy through JSON below
            }
        }
        return deepClone(obj, (Class<T>) obj.getClass());
    }

    /**
     * A deep copy made through JSON, as an instance of clazz.
     */
    public static <T> T deepClone(T obj, Class<T> clazz) {
        if (obj == null) {
            return null;
        }
        return GsonUtils.getGson().fromJson(GsonUtils.getGson().toJson(obj), clazz);
    }

    public static Long[] transformLongArray(long[] source) {
        Long[] dest = new Long[source.length];
        for (int i = 0; i < source.length; i++) {
            dest[i] = source[i];
        }
        return dest;
    }

    public static Integer[] transformIntArray(int[] source) {
        Integer[] dest = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            dest[i] = source[i];
        }
        return dest;
    }
}
