package com.zenlenix.widget.wheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * The items a WheelView shows.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    /**
     * The view of the item at index; convertView is an earlier view of this adapter to reuse, or
     * null.
     */
    View getItem(int index, View convertView, ViewGroup parent);
}
