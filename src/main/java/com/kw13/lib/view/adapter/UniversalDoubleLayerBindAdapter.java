/*
 * A two-level list adapter that only stores an untyped event-handler object. Both of its bind
 * callbacks are empty, so it sets no data on parent or child rows itself.
 */
package com.kw13.lib.view.adapter;

import android.content.Context;

import com.zenlenix.adapter.bean.DoubleLayerBaseParentBean;
import com.zenlenix.adapter.rvadapter.UniversalDoubleLayerRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;

/**
 * 描述 数据绑定的双层adapter
 */
public class UniversalDoubleLayerBindAdapter<PT extends DoubleLayerBaseParentBean,
    CT> extends UniversalDoubleLayerRVAdapter<PT, CT> {
  /**
   * Stored and exposed through the getter and setter, but not read by either bind method here.
   */
  public Object eventHandler;

  public Object getEventHandler() {
    return eventHandler;
  }

  public void setEventHandler(Object eventHandler) {
    this.eventHandler = eventHandler;
  }

  public UniversalDoubleLayerBindAdapter(Context context, int parentLayoutId, int
      childLayoutId) {
    super(context, parentLayoutId, childLayoutId);
  }

  /**
   * Left empty, so parent rows get no data bound here.
   */
  @Override
  public void onBindParentViewHolder(UniversalRVVH holder, PT bean, int parentPosition) {

  }

  /**
   * Left empty, so child rows get no data bound here.
   */
  @Override
  public void onBindChildViewHolder(UniversalRVVH holder, CT child, int parentPosition, int
      childPosition) {

  }

}
