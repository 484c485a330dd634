/*
 * Adapts View.OnLongClickListener to one shared Listener, forwarding each long click with the
 * instance's fixed callbackId. The Listener's boolean is returned as is, so the Listener decides
 * whether the framework treats the long click as consumed.
 */
package com.kw13.app.generated.callback;

import android.view.View;

public final class OnLongClickListener implements View.OnLongClickListener {

  public interface Listener {

    boolean _internalCallbackOnLongClick(int sourceId, View callbackArg_0);
  }

  public final Listener listener;

  public final int callbackId;

  public OnLongClickListener(Listener listener, int callbackId) {
    this.listener = listener;
    this.callbackId = callbackId;
  }

  @Override
  public boolean onLongClick(View callbackArg_0) {
    return this.listener._internalCallbackOnLongClick(this.callbackId, callbackArg_0);
  }
}
