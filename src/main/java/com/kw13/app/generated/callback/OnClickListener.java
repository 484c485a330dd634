/*
 * Adapts View.OnClickListener to one shared Listener. Each instance holds a fixed callbackId and
 * forwards every click with that id first, so one Listener can serve many views and still tell
 * them apart.
 */
package com.kw13.app.generated.callback;

import android.view.View;

public final class OnClickListener implements View.OnClickListener {

  public interface Listener {

    void _internalCallbackOnClick(int sourceId, View callbackArg_0);
  }

  public final Listener listener;

  public final int callbackId;

  public OnClickListener(Listener listener, int callbackId) {
    this.listener = listener;
    this.callbackId = callbackId;
  }

  @Override
  public void onClick(View callbackArg_0) {
    this.listener._internalCallbackOnClick(this.callbackId, callbackArg_0);
  }
}
