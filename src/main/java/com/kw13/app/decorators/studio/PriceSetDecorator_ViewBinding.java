/*
 * Binds the cancel and save views of a layout to PriceSetDecorator.cancel and save, each behind a
 * debouncing click listener, and undoes both on unbind. Both ids must exist in the layout. unbind
 * works once; after it target is null and another call throws.
 */
package com.kw13.app.decorators.studio;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class PriceSetDecorator_ViewBinding implements Unbinder {
    public PriceSetDecorator target;
    public View cancelView;
    public View saveView;

    @UiThread
    public PriceSetDecorator_ViewBinding(final PriceSetDecorator priceSetDecorator, View view) {
        this.target = priceSetDecorator;
        // A missing cancel_tv fails here before anything is wired, while a missing save_tv fails
        // after cancel already has its listener.
        View cancelView = Utils.findRequiredView(view, R.id.cancel_tv, "method 'cancel'");
        this.cancelView = cancelView;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                priceSetDecorator.cancel();
            }
        });
        View saveView = Utils.findRequiredView(view, R.id.save_tv, "method 'save'");
        this.saveView = saveView;
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                priceSetDecorator.save();
            }
        });
    }

    @Override
    public void unbind() {
        // target doubles as the bound flag.
        if (this.target != null) {
            this.target = null;
            this.cancelView.setOnClickListener(null);
            this.cancelView = null;
            this.saveView.setOnClickListener(null);
            this.saveView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
