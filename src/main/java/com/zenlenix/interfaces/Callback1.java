package com.zenlenix.interfaces;

/**
 * Describe: 回调
 */
public interface Callback1<T> {
    /**
     * 回调
     */
    void call(T t);
}
