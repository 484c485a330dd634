/*
 * Forwards ON_PAUSE to a NoBindKeyboardDelegate's onPause and ignores every other event. A
 * non-null MethodCallsLogger must approve the call first, which keeps onPause from running twice
 * in one dispatch; nothing runs when hasLastCall is set.
 */
package com.kw13.lib.widget.keyboard;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class NoBindKeyboardDelegate_LifecycleAdapter implements GeneratedAdapter {
    final NoBindKeyboardDelegate delegate;

    NoBindKeyboardDelegate_LifecycleAdapter(NoBindKeyboardDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean hasLastCall, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (hasLastCall) {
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
