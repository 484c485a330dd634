package com.zenlenix.adapter.listadapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over an ArrayList of items. Changing the data does not notify; callers call
 * notifyDataSetChanged.
 */
public abstract class AbsBaseAdapter<T> extends BaseAdapter {

    public ArrayList<T> mDatas = new ArrayList<>();

    public AbsBaseAdapter() {
    }

    public AbsBaseAdapter(List<T> list) {
        setData(list);
    }

    /**
     * The items as an array, for subclasses that keep them so; may be null.
     */
    public abstract T[] getDatasOfArray();

    /**
     * Replaces the items (null empties the list).
     */
    public void setData(List<T> list) {
        mDatas = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public void clearData() {
        mDatas.clear();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
