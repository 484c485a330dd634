/*
 * Adds paged loading to a list screen. The load-more view calls are forwarded to a
 * LoadMoreDelegate, and the delegate's page requests and request id are passed back through
 * getDecorators. onPreCreate creates the delegate, and every other delegate-backed method
 * dereferences it, so none of them may run earlier. The delegate attaches to the list in
 * setupRecyclerView.
 */
package com.kw13.lib.decorators;

import androidx.recyclerview.widget.RecyclerView;

import com.obvitro.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.view.delegate.LoadMoreDelegate;
import com.kw13.lib.view.iview.ILoadMoreView;

public class LoadMoreDecorator extends BaseDecorator implements ILoadMoreView, Decorator.LoadingInstigator {
    public LoadMoreDelegate loadMoreDelegate;

    @Override
    public void canLoadMore(boolean isLoadMore) {
        loadMoreDelegate.canLoadMore(isLoadMore);
    }

    @Override
    public String getRequestId() {
        return getDecorators().getRequestId();
    }

    @Override
    public void hideLoading() {
        loadMoreDelegate.hideLoading();

    }

    @Override
    public void loadMore(int page) {
        getDecorators().loadMore(page);
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        // The cast requires addViewDelegate to return a LoadMoreDelegate for this argument, so the
        // field keeps the concrete type.
        loadMoreDelegate = (LoadMoreDelegate) addViewDelegate(new LoadMoreDelegate(this));
    }

    @Override
    public void resetPage() {
        loadMoreDelegate.resetPage();
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView, WrapAdapter wrapAdapter, RecyclerView.Adapter adapter) {
        loadMoreDelegate.setupRecyclerView(recyclerView,wrapAdapter,adapter);
    }

    @Override
    public void showLoading() {
        loadMoreDelegate.showLoading();
    }
}
