/*
 * Generic callback that reports an item's data, its position and its new checked state.
 */
package com.kw13.lib.listener;

public interface OnItemCheckChangedListener<T> {
    void onItemCheck(T data, int position, boolean isChecked);
}
