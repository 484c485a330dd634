/*
 * Binder for Empty items that inflates a layout and binds nothing. Subclasses override
 * onBindViewHolder to add click handling.
 */
package com.kw13.lib.view.multitype.viewbinder;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.kw13.lib.view.multitype.model.Empty;

/**
 * 只展示布局,不进行任何绑定操作。
 */
public class EmptyViewBinder extends CommonBaseViewBinder<Empty> {

    public EmptyViewBinder() {
    }

    public EmptyViewBinder(@LayoutRes int layout) {
        super(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull UniversalRVVH holder, @NonNull Empty empty) {

    }

}
