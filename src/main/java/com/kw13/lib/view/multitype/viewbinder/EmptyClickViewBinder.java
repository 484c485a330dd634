/*
 * Shows a fixed layout for an Empty item and hands the click listener to the holder's one-argument
 * setOnClickListener on each bind.
 */
package com.kw13.lib.view.multitype.viewbinder;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.kw13.lib.view.multitype.model.Empty;

public class EmptyClickViewBinder extends EmptyViewBinder {
    public final View.OnClickListener clickListener;

    public EmptyClickViewBinder(@LayoutRes int layout, @NonNull View.OnClickListener listener) {
        super(layout);
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull UniversalRVVH holder, @NonNull Empty empty) {
        // Runs on every bind, so a recycled holder always gets this binder's listener.
        holder.setOnClickListener(clickListener);
    }
}
