/*
 * Adds a SwipeToRefreshDelegate during onPreCreate. It fulfils ISwipeToRefreshView by forwarding
 * getRequestId and reload to the other decorators.
 */
package com.kw13.lib.decorators;

import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.view.delegate.SwipeToRefreshDelegate;
import com.kw13.lib.view.iview.ISwipeToRefreshView;

public class SwipeToRefreshDecorator extends BaseDecorator implements ISwipeToRefreshView {

  @Override public String getRequestId() {
    return getDecorators().getRequestId();
  }

  @Override public void reload() {
    getDecorators().reload();
  }

  @Override public void onPreCreate() {
    super.onPreCreate();
    addViewDelegate(new SwipeToRefreshDelegate(this));
  }

}
