/*
 * Attaches an item view to its data binding once, then for each item sets a single variable and
 * applies it right away.
 */
package com.kw13.lib.databinding.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

public class DataBindingViewHolder extends RecyclerView.ViewHolder {
    public ViewDataBinding dataBinding;

    public DataBindingViewHolder(View itemView) {
        super(itemView);
        // The item layout must be a data binding layout, because the binding is used below without
        // a null check.
        dataBinding = DataBindingUtil.bind(itemView);
        Context context = itemView.getContext();
        // LiveData bound in the layout updates only while the binding has a lifecycle owner.
        // Otherwise setLifecycleOwner must be called.
        if (context instanceof LifecycleOwner) {
            dataBinding.setLifecycleOwner(((LifecycleOwner) context));
        }
    }

    public void bind(int brId, Object itemData) {
        dataBinding.setVariable(brId, itemData);
        // Applies the variable now instead of on the next frame, so a recycled row does not
        // briefly show its previous item.
        dataBinding.executePendingBindings();
    }

    public ViewDataBinding getDataBinding() {
        return dataBinding;
    }

    public void setLifecycleOwner(@NonNull LifecycleOwner lifecycleOwner) {
        dataBinding.setLifecycleOwner(lifecycleOwner);
    }
}
