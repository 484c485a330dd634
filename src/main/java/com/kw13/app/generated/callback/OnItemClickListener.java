/*
 * Adapts AdapterProvider.OnItemClickListener to one shared Listener. Each instance stores a fixed
 * callbackId and forwards the view holder, the item object and the int argument unchanged, with
 * the id placed first. This lets a single Listener handle many item-click sources and tell which
 * one fired.
 */
package com.kw13.app.generated.callback;

import com.kw13.lib.databinding.adapter.AdapterProvider;
import com.kw13.lib.databinding.recyclerview.DataBindingViewHolder;

public final class OnItemClickListener implements AdapterProvider.OnItemClickListener {

  public interface Listener {

    void _internalCallbackOnItemClick(int sourceId, DataBindingViewHolder callbackArg_0, Object callbackArg_1, int callbackArg_2);
  }

  public final Listener listener;

  public final int callbackId;

  public OnItemClickListener(Listener listener, int callbackId) {
    this.listener = listener;
    this.callbackId = callbackId;
  }

  @Override
  public void onItemClick(DataBindingViewHolder callbackArg_0, Object callbackArg_1,
      int callbackArg_2) {
    this.listener._internalCallbackOnItemClick(this.callbackId, callbackArg_0, callbackArg_1, callbackArg_2);
  }
}
