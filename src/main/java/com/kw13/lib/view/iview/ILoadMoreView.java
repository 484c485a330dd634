/*
 * A lifecycle-aware view that can load a given page of results and report its request id.
 */
package com.kw13.lib.view.iview;

import androidx.lifecycle.LifecycleOwner;

public interface ILoadMoreView extends LifecycleOwner {
    void loadMore(int page);
    String getRequestId();
}
