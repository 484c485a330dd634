/*
 * Puts a loading view into the list's WrapAdapter while the list has no items, and an empty view
 * once the wrapped adapter reports data changes. setupRecyclerView stores the WrapAdapter,
 * registers the observer on its wrapped adapter and inflates both views. onStart, the observer and
 * onDestroy all depend on those fields. onDestroy unregisters the observer and drops the adapter
 * reference.
 */
package com.kw13.lib.decorators;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvitro.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.lib.R;
import com.kw13.lib.decorator.Decorator;

public class LoadingRVDecorator extends Decorator {

    public View loadingView;
    public View emptyView;
    public WrapAdapter adapter;
    /**
     * Full changes, inserts and removals all re-evaluate with the empty view, so after any of them
     * the loading view returns only through onStart. Range changes and moves are not overridden
     * and leave the custom view as it is.
     */
    public RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            setCustomView(emptyView);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            setCustomView(emptyView);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            setCustomView(emptyView);
        }
    };

    @Override
    public void onDestroy() {
        adapter.getWrapped().unregisterAdapterDataObserver(adapterDataObserver);
        adapter = null;
    }

    @Override
    public void onStart() {
        setCustomView(loadingView);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView, WrapAdapter wrapAdapter, RecyclerView.Adapter adapter) {
        this.adapter = wrapAdapter;
        wrapAdapter.getWrapped().registerAdapterDataObserver(adapterDataObserver);

        // Both views are inflated with the recycler as parent for layout params but are not
        // attached; the WrapAdapter displays them through setCustomView.
        loadingView = LayoutInflater.from(getDecorated()).inflate(R.layout.loading, recyclerView,false);
        emptyView = LayoutInflater.from(getDecorated()).inflate(R.layout.empty, recyclerView,false);
    }

    // Shows the given view only while the wrapped adapter has no items
    private void setCustomView(View view){
        // Example: with 0 wrapped items the given view is passed; with 3 items null is passed
        // instead.
        adapter.setCustomView(adapter.getWrappedCount() != 0 ? null : view);
    }
}
