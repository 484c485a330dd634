/*
 * A vertical timeline list that picks one of three row layouts by position. It fills the title,
 * content, date and description from subclass getters, and shows content, date and description
 * only when CheckUtils.isAvailable accepts their text.
 */
package com.kw13.lib.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenlenix.adapter.rvadapter.AbsBaseRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.R;

import java.util.HashMap;

/**
 * @Description 垂直的状态的流的Adapter
 * 要求使用统一的布局
 */

public abstract class VerticalStateFlowAdapter<T> extends AbsBaseRVAdapter<T, UniversalRVVH> {
  /**
   * These are the view-type keys used by layoutIds.
   */
  public static final int TYPE_START = 1;
  public static final int TYPE_MIDDLE = 2;
  public static final int TYPE_END = 3;
  public final LayoutInflater inflater;
  public HashMap<Integer, Integer> layoutIds;

  public VerticalStateFlowAdapter(LayoutInflater inflater) {
    this.inflater = inflater;
    init();
  }

  @Override
  public int getItemViewType(int position) {
    // A single row gets TYPE_START. With two rows, position 0 gets TYPE_END and position 1 gets
    // TYPE_START. With four rows the types are END, MIDDLE, MIDDLE, START, so the first row uses
    // the end layout and the last uses the start layout.
    int size = getItemCount();
    if (size >= 2) {
      if (position == 0) {
        return TYPE_END;
      } else if (size > 2 && position != size - 1) {
        return TYPE_MIDDLE;
      }
    }
    return TYPE_START;
  }

  public abstract String getContent(T data);

  public abstract String getDate(T data);

  public abstract String getDes(T data);

  public abstract String getTitle(T data);

  @Override
  public void init() {
    // Maps each view type to its row layout.
    layoutIds = new HashMap<>();
    layoutIds.put(TYPE_START, R.layout.item_state_flow_start);
    layoutIds.put(TYPE_MIDDLE, R.layout.item_state_flow_middle);
    layoutIds.put(TYPE_END, R.layout.item_state_flow_end);
  }

  @Override
  public void onBindViewHolder(UniversalRVVH holder, int position) {
    T data = getItem(position);
    holder.setText(R.id.tv_title, getTitle(data));
    holder.setText(R.id.tv_content, getContent(data));
    holder.setText(R.id.tv_date, getDate(data));
    holder.setText(R.id.tv_desc, getDes(data));
    // Each getter is called twice per bind, so the getters should return the same value on both
    // calls.
    holder.setVisible(CheckUtils.isAvailable(getContent(data)), R.id.tv_content);
    holder.setVisible(CheckUtils.isAvailable(getDate(data)), R.id.tv_date);
    holder.setVisible(CheckUtils.isAvailable(getDes(data)), R.id.tv_desc);
  }

  @Override
  public UniversalRVVH onCreateViewHolder(ViewGroup parent, int viewType) {
    // getItemViewType only returns the three mapped keys, so this lookup finds a layout and
    // unboxes without null.
    int layout = layoutIds.get(viewType);
    return UniversalRVVH.getHolder(inflater, parent, layout);
  }
}
