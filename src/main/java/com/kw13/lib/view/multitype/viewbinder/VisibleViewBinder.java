/*
 * Binding step that shows or hides one view by id from a Boolean.
 */
package com.kw13.lib.view.multitype.viewbinder;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.zenlenix.adapter.rvadapter.UniversalRVVH;

public class VisibleViewBinder implements IItemViewBinder<Boolean> {
    @IdRes
    public int viewId;

    public VisibleViewBinder(@IdRes int viewId) {
        this.viewId = viewId;
    }

    @Override
    public void onBindViewHolder(@NonNull UniversalRVVH holder, Boolean visible) {
        // What setVisible does with the Boolean is up to UniversalRVVH. ComboViewBinder.visible
        // supplies the value from the row's item.
        holder.setVisible(viewId,visible);
    }
}
