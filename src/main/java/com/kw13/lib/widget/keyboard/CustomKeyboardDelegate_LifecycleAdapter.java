/*
 * Routes lifecycle events to a CustomKeyboardDelegate: ON_RESUME calls onResume, ON_PAUSE calls
 * onPause, and other events are ignored. When a MethodCallsLogger is given, each call must first
 * pass approveCall, which keeps the same method from running twice in one dispatch; when
 * hasLastCall is set, nothing is called.
 */
package com.kw13.lib.widget.keyboard;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class CustomKeyboardDelegate_LifecycleAdapter implements GeneratedAdapter {
    final CustomKeyboardDelegate delegate;

    CustomKeyboardDelegate_LifecycleAdapter(CustomKeyboardDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean hasLastCall, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (hasLastCall) {
            return;
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                delegate.onResume();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                delegate.onPause();
            }
            return;
        }
    }
}
