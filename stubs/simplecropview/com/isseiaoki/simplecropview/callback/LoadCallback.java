// Stand-in for SimpleCropView (com.isseiaoki:simplecropview): told when an image has been loaded into the crop view.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
}
