/*
 * Static array helpers: concatenation, and stepping to the neighbour of an element, backwards with
 * getLast or forwards with getNext, optionally wrapping around the ends. The generic versions do
 * the search, and the overloads without a default pass null. The long and int overloads box the
 * array through ObjectUtils and unbox the result.
 */
package com.zenlenix.utils.lang;

import java.util.Arrays;

public class ArrayUtils {
    /**
     * Public, but it always throws, so no instance can be created.
     */
    public ArrayUtils() {
        throw new AssertionError();
    }

    /**
     * The result keeps first's runtime component type, with second copied after first's elements.
     * An element of second that does not fit that type makes System.arraycopy throw
     * ArrayStoreException.
     */
    public static <T> T[] concat(T[] first, T[] second) {
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * Finds the first element equal to src and returns the one before it. Example: for {a,b,c},
     * src b gives a, and src a gives c when cycle is true, defaultV otherwise. A null or empty
     * array, or an src that is not found, gives defaultV.
     */
    public static <V> V getLast(V[] from, V src, V defaultV, boolean cycle) {
        if (isEmpty(from)) return defaultV;
        int index = -1;
        for (int i = 0; i < from.length; i++) {
            if (ObjectUtils.isEquals(src, from[i])) {
                index = i;
                break;
            }
        }
        if (index == -1) return defaultV;
        if (index == 0) {
            if (cycle) {
                return from[from.length - 1];
            } else {
                return defaultV;
            }
        } else {
            return from[index - 1];
        }
    }

    /**
     * Mirror of getLast. For {a,b,c}, src c gives a when cycling and defaultV otherwise; with
     * duplicates, the first match decides.
     */
    public static <V> V getNext(V[] from, V src, V defaultV, boolean cycle) {
        if (isEmpty(from)) return defaultV;
        int index = -1;
        for (int i = 0; i < from.length; i++) {
            if (ObjectUtils.isEquals(src, from[i])) {
                index = i;
                break;
            }
        }
        if (index == -1) return defaultV;
        if (index == (from.length - 1)) {
            if (cycle) {
                return from[0];
            } else {
                return defaultV;
            }
        } else {
            return from[index + 1];
        }
    }

    public static <V> boolean isEmpty(V[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Same as the four-argument form, with null as the default.
     */
    public static <V> V getLast(V[] from, V src, boolean cycle) {
        return getLast(from, src, null, cycle);
    }

    /**
     * Unlike the generic form, an empty array throws IllegalArgumentException rather than
     * returning defaultV. A null array throws NullPointerException on length.
     */
    public static long getLast(long[] from, long src, long defaultV, boolean cycle) {
        if (from.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        // The boxed result is unboxed back to long on return.
        return getLast(
                ObjectUtils.transformLongArray(from), src, defaultV, cycle
        );
    }

    public static <V> V getNext(V[] from, V src, boolean cycle) {
        return getNext(from, src, null, cycle);
    }

    public static long getNext(long[] from, long src, long defaultV, boolean cycle) {
        if (from.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getNext(
                ObjectUtils.transformLongArray(from), src, defaultV, cycle
        );
    }

    /**
     * Same checks as the long version, applied to an int array.
     */
    public static int getLast(int[] from, int src, int defaultV, boolean cycle) {
        if (from.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        return getLast(
                ObjectUtils.transformIntArray(from), src, defaultV, cycle
        );
    }

    public static int getNext(int[] from, int src, int defaultV, boolean cycle) {
        if (from.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        return getNext(
                ObjectUtils.transformIntArray(from), src, defaultV, cycle
        );

    }
}
