package com.zenlenix.utils;

/**
 * A lazily made single instance: newInstance runs once, on the first getInstance.
 */
public abstract class SingletonUtils<T> {

    private volatile T instance;

    protected abstract T newInstance();

    public T getInstance() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = newInstance();
                }
            }
        }
        return instance;
    }
}
