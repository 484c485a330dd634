/*
 * Attaches a debouncing click listener to btnDone that calls ReplayEditDecorator.save, and unbind
 * removes it and clears both references.
 */
package com.kw13.app.decorators.studio;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class ReplayEditDecorator_ViewBinding implements Unbinder {
    public ReplayEditDecorator target;
    public View saveView;

    @UiThread
    public ReplayEditDecorator_ViewBinding(final ReplayEditDecorator replayEditDecorator, View view) {
        this.target = replayEditDecorator;
        View saveView = Utils.findRequiredView(view, R.id.btnDone, "method 'save'");
        this.saveView = saveView;
        // A double tap on btnDone yields one save call, since clicks are ignored until the
        // listener re-enables.
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                replayEditDecorator.save();
            }
        });
    }

    @Override
    public void unbind() {
        // After one unbind target is null, so the next call throws IllegalStateException instead
        // of touching the cleared saveView.
        if (this.target != null) {
            this.target = null;
            this.saveView.setOnClickListener(null);
            this.saveView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
