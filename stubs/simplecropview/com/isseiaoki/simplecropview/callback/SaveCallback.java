// Stand-in for SimpleCropView (com.isseiaoki:simplecropview): receives the uri a bitmap was saved to.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {
    void onSuccess(Uri uri);
}
