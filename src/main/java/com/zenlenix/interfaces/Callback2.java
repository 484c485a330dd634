/*
 * Callback that takes two values and returns nothing.
 */
package com.zenlenix.interfaces;

public interface Callback2<T1,T2> {
    void call(T1 t1, T2 t2);
}
