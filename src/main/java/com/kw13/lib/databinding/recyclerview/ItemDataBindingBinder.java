/*
 * Turns a layout resource into a multitype item binder: it inflates the layout into a
 * DataBindingViewHolder and sets each item as a binding variable.
 */
package com.kw13.lib.databinding.recyclerview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.kw13.lib.BR;

import me.drakeet.multitype.ItemViewBinder;

public class ItemDataBindingBinder<T> extends ItemViewBinder<T, DataBindingViewHolder> {

    @LayoutRes
    public int layoutId;

    public ItemDataBindingBinder(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public void onBindViewHolder(@NonNull DataBindingViewHolder holder, @NonNull T item) {
        // BR.itemData is fixed, so every layout used here must declare an itemData variable whose
        // type accepts T.
        holder.bind(BR.itemData, item);
    }

    @NonNull
    @Override
    public DataBindingViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DataBindingViewHolder(inflater.inflate(layoutId, parent, false));
    }
}
