/*
 * Base RecyclerView adapter backed by one ArrayList, mDatas, which the add, remove, replace, set
 * and clear methods edit before calling the updateData hook. updateData does nothing here.
 * Subclasses override it, and init, which each constructor runs before any data is set. None of
 * these methods call RecyclerView's notify methods themselves.
 */
package com.zenlenix.adapter.rvadapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.utils.lang.CheckUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 采用ArrayList实现
 */
public abstract class AbsBaseRVAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * This can be the very list passed to setData(List), in which case changes made here and by
     * the caller show in both.
     */
    public ArrayList<T> mDatas;


    public AbsBaseRVAdapter() {
        this.mDatas = new ArrayList<>();
        // A subclass's init override runs before that subclass's own field initializers, because
        // the superclass constructor finishes first.
        init();
    }

    public AbsBaseRVAdapter(T[] list) {
        this.mDatas = new ArrayList<>();
        init();
        setData(list);
    }

    public AbsBaseRVAdapter(List<T> list) {
        this.mDatas = new ArrayList<>();
        init();
        setData(list);
    }


    /**
     * 初始化使用的方法
     */
    public void init() {
    }

    /**
     * 更新视图时使用的方法
     */
    public void updateData() {

    }

    /**
     * 添加一组数据
     */
    public void addData(T[] ts) {
        if (ts != null && ts.length > 0) {
            for (T t : ts) {
                // Each element goes through addData(T), which skips nulls and calls updateData
                // itself, so updateData runs once per element and once more at the end.
                addData(t);
            }
            updateData();
        }
    }

    /**
     * 添加一组数据
     */
    public void addData(List<T> list) {
        if (list != null && list.size() > 0) {
            // The identity check stops mDatas from being appended to itself, for example after
            // setData kept the caller's list; in that case only updateData runs.
            if (mDatas != list) {
                mDatas.addAll(list);
            }
            updateData();
        }
    }

    /**
     * 添加一条数据
     *
     * @param t 数据
     */
    public int addData(final T t) {
        if (t != null) {
            if (mDatas.add(t)) {
                updateData();
                // The appended element is always at the last index, even with duplicates.
                return mDatas.size() - 1;
            }
            updateData();
        }
        return -1;
    }

    /**
     * 添加一条数据
     *
     * @param index 插入位置
     * @param t     数据
     */
    public int addData(int index, final T t) {
        // An index equal to size appends at the end. Any other out-of-range index, or a null t,
        // returns -1 and leaves the list unchanged.
        if (index >= 0 && index <= mDatas.size() && t != null) {
            mDatas.add(index, t);
            updateData();
            return index;
        }
        return -1;
    }

    /**
     * 添加一组数据
     *
     * @param index 插入位置
     * @param list  数据
     */
    public void addData(int index, final List<T> list) {
        if (index >= 0 &&
                index <= mDatas.size() &&
                list != null && list.size() > 0) {
            mDatas.addAll(index, list);
            updateData();
        }
    }

    /**
     * 使用新数据替换list的全部内容
     *
     * @param list 新数据
     */
    public void setData(List<T> list) {
        if (CheckUtils.isAvailable(list)) {
            try {
                // An ArrayList is kept as the same object. Any other List type fails the runtime
                // cast with ClassCastException and is copied instead.
                mDatas = (ArrayList<T>) list;
            } catch (Exception e) {
                e.printStackTrace();
                mDatas = new ArrayList(list);
            }
        } else {
            // Otherwise the current data is emptied in place, keeping the same list object.
            mDatas.clear();
        }
        updateData();
    }

    /**
     * 使用新数据替换list的全部内容
     *
     * @param newList 新数据
     */
    public void setData(T[] newList) {
        // Clearing first means a null or empty array leaves the adapter empty, since addData(T[])
        // then does nothing.
        clearData();
        addData(newList);
    }

    /**
     * 删除指定位置的数据，位置越界时不做处理
     *
     * @param index 要删除ArrayList<T>的位置
     */
    public void removeData(int index) {
        if (index >= 0 && index < mDatas.size()) {
            mDatas.remove(index);
            updateData();
        }
    }

    /**
     * 删除一条数据
     *
     * @param t 数据
     */
    public int removeData(T t) {
        int pot = -1;
        if (t != null) {
            // The position is taken before removal, and -1 means t was absent; remove(Object)
            // drops only the first equal element.
            pot = mDatas.indexOf(t);
            mDatas.remove(t);
            updateData();
        }
        return pot;
    }

    /**
     * 在list中替换一条数据
     *
     * @param index 位置
     * @param t     数据
     */
    public int replaceData(final int index, final T t) {
        if (index >= 0 &&
                index < mDatas.size() && t != null) {
            mDatas.set(index, t);
            updateData();
            return index;
        }
        return -1;
    }

    /**
     * 清空数据
     */
    public void clearData() {
        mDatas.clear();
        updateData();
    }

    /**
     * 返回对应position上的数据
     *
     * @param position 数据的位置
     */
    @NonNull
    public T getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * 检验数据源是否包含指定数据
     */
    public boolean contains(final T t) {
        return mDatas.contains(t);
    }

    /**
     * 判断数据源是否为空
     */
    public boolean isEmpty() {
        return mDatas.isEmpty();
    }

    /**
     * 返回指定数据所在的位置
     *
     * @param t 数据
     * @return 位置
     */
    public int indexOf(T t) {
        return mDatas.indexOf(t);
    }

    /**
     * 返回所有的数据
     */
    public ArrayList<T> getDatas() {
        return mDatas;
    }

    /**
     * 以数组形式返回所有的数据，没有数据时返回null
     */
    public T[] getArrayData() {
        // The array's component type comes from the first element's runtime class, so a String
        // item yields String[]. The zero-length array makes toArray allocate one of the right
        // size.
        return CheckUtils.isAvailable(getDatas()) ? getDatas().toArray((T[]) Array.newInstance(getDatas().get(0).getClass(), 0)) : null;
    }


    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever it moves.
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

}
