/*
 * Collects registrations into three parallel lists and hands them to a MultiTypePool. Each
 * register overload ends in the four-argument one. That method substitutes an
 * ItemDataBindingBinder when a layout id is given and a DefaultBinderLinker when no linker is
 * given.
 */
package com.kw13.lib.databinding.recyclerview;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypePool;

public class MultiTypePoolBuilder {
    @NonNull
    public final List<Class<?>> classes;
    @NonNull
    public final List<ItemViewBinder<?, ?>> binders;
    @NonNull
    public final List<Linker<?>> linkers;

    public MultiTypePoolBuilder() {
        classes = new ArrayList<>();
        binders = new ArrayList<>();
        linkers = new ArrayList<>();
    }

    /**
     * The capacity only presizes the lists, and more registrations can still be added.
     */
    public MultiTypePoolBuilder(int capacity) {
        classes = new ArrayList<>(capacity);
        binders = new ArrayList<>(capacity);
        linkers = new ArrayList<>(capacity);
    }

    public <T> MultiTypePoolBuilder register(@NonNull Class<? extends T> clazz, @LayoutRes int layoutId) {
        return register(clazz, new ItemDataBindingBinder<T>(layoutId));
    }

    public <T> MultiTypePoolBuilder register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> itemViewBinder) {
        return register(clazz, itemViewBinder, new DefaultBinderLinker<T>());
    }

    public <T> MultiTypePoolBuilder register(@NonNull Class<? extends T> clazz, @LayoutRes int layoutId, @NonNull Linker<T> linker) {
        return register(clazz, new ItemDataBindingBinder<T>(layoutId), linker);
    }

    public MultiTypePool build() {
        return new MultiTypePool(classes, binders, linkers);
    }

    public <T> MultiTypePoolBuilder register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> itemViewBinder, @NonNull Linker<T> linker) {
        // Entries are appended, never replaced, so registering the same class twice leaves two
        // entries.
        classes.add(clazz);
        binders.add(itemViewBinder);
        linkers.add(linker);
        return this;
    }
}
