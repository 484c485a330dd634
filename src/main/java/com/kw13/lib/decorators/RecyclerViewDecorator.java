/*
 * Sets up the list in the view with id recycler after inflation. It asks the decorator set for the
 * layout manager and then the adapter, and wraps the adapter in a WrapAdapter unless it already is
 * one. After attaching it, it calls the decorator set's setupRecyclerView. The layout manager is
 * requested before setupRecyclerView runs, which GridInstigator depends on.
 */
package com.kw13.lib.decorators;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.utils.ViewUtils;
import com.obvitro.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.lib.R;
import com.kw13.lib.decorator.Decorator;

public class RecyclerViewDecorator extends Decorator {

    @Override
    public void onViewInflated(View contentView) {
        RecyclerView recyclerView = (RecyclerView) ViewUtils.getView(getDecorated(), R.id.recycler);
        RecyclerView.LayoutManager layoutManager = getDecorators().getLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.Adapter adapter = getDecorators().getAdapter();
        WrapAdapter wrapAdapter;
        RecyclerView.Adapter wrapped;
        // A plain adapter is wrapped; an existing WrapAdapter is reused and its inner adapter is
        // passed on. Either way setupRecyclerView receives both the wrapper and the wrapped
        // adapter.
        if (!(adapter instanceof WrapAdapter)) {
            wrapAdapter = new WrapAdapter(adapter);
            wrapped = adapter;
        } else {
            wrapAdapter = (WrapAdapter) adapter;
            wrapped = wrapAdapter.getWrapped();
        }
        recyclerView.setAdapter(wrapAdapter);
        getDecorators().setupRecyclerView(recyclerView, wrapAdapter, wrapped);
    }
}
