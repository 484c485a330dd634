/*
 * The single binding contract shared by list binders and ComboViewBinder steps. Data can be null
 * when a step has no transfer.
 */
package com.kw13.lib.view.multitype.viewbinder;

import androidx.annotation.NonNull;

import com.zenlenix.adapter.rvadapter.UniversalRVVH;

public interface IItemViewBinder<T> {
    void onBindViewHolder(@NonNull UniversalRVVH holder, T data);
}
