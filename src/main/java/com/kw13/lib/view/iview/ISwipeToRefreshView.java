/*
 * A view that can reload its data and report its request id.
 */
package com.kw13.lib.view.iview;

public interface ISwipeToRefreshView {
    void reload();
    String getRequestId();
}
