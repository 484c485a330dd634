/*
 * Binding step that applies an Integer visibility value to one view by id.
 */
package com.kw13.lib.view.multitype.viewbinder;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.zenlenix.adapter.rvadapter.UniversalRVVH;

public class VisibilityViewBinder implements IItemViewBinder<Integer>{
    @IdRes
    public int viewId;

    public VisibilityViewBinder(@IdRes int viewId) {
        this.viewId = viewId;
    }

    @Override
    public void onBindViewHolder(@NonNull UniversalRVVH holder, Integer visibility) {
        // The value is passed as given. ComboViewBinder.visibility supplies it from the row's
        // item.
        holder.setVisibility(viewId,visibility);
    }
}
