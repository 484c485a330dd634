/*
 * Wires change_state_tv to AutoReplyDecorator.changeAutoReplyState through a debouncing click
 * listener; unbind removes that listener and drops both references, and a second unbind throws.
 */
package com.kw13.app.decorators.studio;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class AutoReplyDecorator_ViewBinding implements Unbinder {
    public AutoReplyDecorator target;
    public View changeStateView;

    @UiThread
    public AutoReplyDecorator_ViewBinding(final AutoReplyDecorator autoReplyDecorator, View view) {
        this.target = autoReplyDecorator;
        View changeStateView = Utils.findRequiredView(view, R.id.change_state_tv, "method 'changeAutoReplyState'");
        this.changeStateView = changeStateView;
        // A quick double tap yields a single changeAutoReplyState call, since repeat clicks are
        // ignored until the listener re-enables.
        changeStateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                autoReplyDecorator.changeAutoReplyState();
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target != null) {
            this.target = null;
            // Clearing the listener breaks the view's hold on the decorator through the anonymous
            // class.
            this.changeStateView.setOnClickListener(null);
            this.changeStateView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
