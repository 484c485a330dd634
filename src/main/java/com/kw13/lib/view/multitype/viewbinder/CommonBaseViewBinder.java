/*
 * Base for binders that work on the shared UniversalRVVH holder. onCreateViewHolder creates that
 * holder from layoutId. Because the class also implements IItemViewBinder, each subclass can be
 * used either as a MultiType binder or as a ComboViewBinder step.
 */
package com.kw13.lib.view.multitype.viewbinder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.zenlenix.adapter.rvadapter.UniversalRVVH;

import me.drakeet.multitype.ItemViewBinder;

public abstract class CommonBaseViewBinder<T> extends ItemViewBinder<T, UniversalRVVH> implements IItemViewBinder<T>{

    @LayoutRes
    public int layoutId;
    /**
     * Leaves layoutId at 0. Such binders are built this way for binding steps, where
     * onCreateViewHolder isn't called.
     */
    public CommonBaseViewBinder() {
    }

    public CommonBaseViewBinder(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    @NonNull
    public UniversalRVVH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The same layoutId is used for every holder this binder creates.
        return UniversalRVVH.getHolder(inflater,parent,layoutId);
    }
}
