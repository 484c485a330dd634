/*
 * Supplies a three-column GridLayoutManager. In setupRecyclerView it gives that manager the span
 * lookup the wrap adapter builds for three columns. getLayoutManager must run before
 * setupRecyclerView, because the latter uses the manager stored in the field.
 */
package com.kw13.lib.decorators;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvitro.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.lib.decorator.Decorator;

public class GridInstigator extends Decorator implements Decorator.InstigateGetLayoutManager {
    public GridLayoutManager gridLayoutManager;
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // A new manager is created and stored on each call, and setupRecyclerView configures only
        // the most recent one.
        gridLayoutManager = new GridLayoutManager(getDecorated(), 3);
        return gridLayoutManager;
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView, WrapAdapter wrapAdapter, RecyclerView.Adapter wrapped) {
        gridLayoutManager.setSpanSizeLookup(wrapAdapter.createSpanSizeLookup(3));
    }
}
