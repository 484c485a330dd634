/*
 * A single-expand two-level list whose parent rows come from a fixed header layout showing a
 * title, an expand icon and an optional count. Subclasses bind the child rows. init builds one
 * CommonExpandRVBean per title; initData then sets counts by position and supplies the child
 * lists, so init must run before initData.
 */
package com.kw13.lib.view.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.zenlenix.adapter.rvadapter.UniversalDoubleLayerRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.kw13.lib.R;
import com.kw13.lib.model.CommonExpandRVBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 基于双层adapter的单展开expandable View
 */
public abstract class UniversalExpandRVAdapter<T> extends UniversalDoubleLayerRVAdapter<CommonExpandRVBean, T> {

    /**
     * This constructor creates no parents; init must be called before initData.
     */
    public UniversalExpandRVAdapter(Context context, @LayoutRes int childLayoutId) {
        super(context, R.layout.item_common_rv_parent, childLayoutId);
    }

    /**
     * Builds the parent rows right away from the given titles.
     */
    public UniversalExpandRVAdapter(Context context, String[] parentTitles, @LayoutRes int childLayoutId) {
        super(context, R.layout.item_common_rv_parent, childLayoutId);
        init(parentTitles);
    }

    /**
     * 设置单展开的Adapter
     *
     * @param parentTitles Titles
     */
    public void init(String[] parentTitles) {
        // Only one parent can be open at a time.
        setSingleExpand(true);
        ArrayList<CommonExpandRVBean> beans = new ArrayList<>(parentTitles.length);
        for (String title : parentTitles) {
            beans.add(new CommonExpandRVBean(title));
        }
        setParentData(beans);
    }

    public void initData(int[] counts, SparseArray<List<T>> childData) {
        // Counts map to parents by index, so counts must not be longer than the parent list, or
        // get fails. Extra parents keep their existing count.
        for (int i = 0; i < counts.length; i++) {
            parentList.get(i).count = counts[i];
        }
        setChildData(childData);
    }

    @Override
    public void onBindParentViewHolder(UniversalRVVH holder, CommonExpandRVBean bean, int parentPosition) {
        holder.setText(R.id.item_title_show, bean.title);
        // The expand icon's enabled state shows whether this parent is open.
        holder.setEnable(R.id.item_expand_img, bean.isExpand);
        TextView count = (TextView) holder.getView(R.id.item_count_show);
        // A count of -1 hides the badge; 0 still shows "0".
        if (bean.count != -1) {
            count.setVisibility(View.VISIBLE);
            count.setText(String.valueOf(bean.count));
        } else {
            count.setVisibility(View.GONE);
        }
    }
}
