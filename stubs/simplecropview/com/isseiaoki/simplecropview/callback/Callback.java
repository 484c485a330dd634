// Stand-in for SimpleCropView (com.isseiaoki:simplecropview): the failure half of every crop view callback.
package com.isseiaoki.simplecropview.callback;

public interface Callback {
    void onError(Throwable e);
}
