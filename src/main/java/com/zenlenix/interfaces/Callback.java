package com.zenlenix.interfaces;

/**
 * Describe: 回调
 */
public interface Callback {
    /**
     * 回调
     */
    void call();
}
