/*
 * Wraps MutableLiveData so that every setValue and postValue first asks a Condition whether the
 * new value should replace the current one. A rejected value is dropped and observers are not
 * notified. The factory methods pick one of the three built-in conditions.
 */
package com.kw13.lib.databinding.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

/**
 * 只有当 Condition 允许时才更新数值的 MutableLiveData
 *
 * @param <T> 数据类型
 */
public class DiffLiveData<T> extends MutableLiveData<T> {
    /**
     * Public and mutable, so swapping it changes the filter for all later updates. A null
     * condition makes setValue and postValue throw a NullPointerException.
     */
    public Condition<T> condition;

    /**
     * 创建一个默认的DiffLiveData
     */
    @NonNull
    public static <T> DiffLiveData<T> createDefault() {
        return new DiffLiveData<>(new DefaultCondition<T>());
    }

    /**
     * 创建一个新的差值数据,实现NotNull
     */
    @NonNull
    public static <T> DiffLiveData<T> createNoNull() {
        return new DiffLiveData<>(new NoNullCondition<T>());
    }

    /**
     * 创建一个新的差值数据,实现NotEquals
     */
    @NonNull
    public static <T> DiffLiveData<T> createNotEquals() {
        return new DiffLiveData<>(new NotEqualsCondition<T>());
    }

    public DiffLiveData() {
        this(new DefaultCondition<T>());
    }

    public DiffLiveData(Condition<T> condition) {
        this.condition = condition;
    }

    @Override
    public void postValue(T value) {
        // The check compares against getValue() at call time, not against a value still waiting
        // from an earlier post.
        if (condition.isUpdate(value, getValue())) {
            super.postValue(value);
        }
    }

    @Override
    public void setValue(T value) {
        if (condition.isUpdate(value, getValue())) {
            super.setValue(value);
        }
    }

    public interface Condition<E> {
        boolean isUpdate(E newValue, E oldValue);
    }

    public static class DefaultCondition<E> implements Condition<E> {
        @Override
        public boolean isUpdate(E newValue, E oldValue) {
            return true;
        }
    }

    public static class NoNullCondition<E> implements Condition<E> {
        @Override
        public boolean isUpdate(E newValue, E oldValue) {
            // Only null is rejected, so a value equal to the current one still reaches observers.
            return newValue != null;
        }
    }

    public static class NotEqualsCondition<E> implements Condition<E> {
        @Override
        public boolean isUpdate(E newValue, E oldValue) {
            // Objects.equals counts two nulls as equal. For example, old "a" and new "a" give
            // false and the update is skipped, and null over null is skipped too.
            return !Objects.equals(newValue, oldValue);
        }
    }
}
