/*
 * Adds paged loading to a RecyclerView. A scroll listener asks for the next page, a ProgressBar
 * footer shows while it loads, and the view performs the request. Through RequestObservableList it
 * watches the view's request: showLoading registers, hideLoading and onStop unregister, and each
 * successful finish advances page. setup or setupRecyclerView must run first to create the footer
 * and set the page.
 */
package com.kw13.lib.view.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.network.RequestObservableList;
import com.obvitro.recyclerviewtools.LoadMoreOnScrollListener;
import com.obvitro.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.lib.base.IViewDelegate;
import com.kw13.lib.view.iview.ILoadMoreView;

public class LoadMoreDelegate implements IViewDelegate, LoadMoreOnScrollListener.Listener, RequestObservableList.Listener {

    public final ILoadMoreView view;
    /**
     * Next page to request. It is 2 after setup or resetPage and grows by one for each successful
     * request.
     */
    public int page;
    public int criticalCount = 10;
    public boolean moreEnabled;
    public View loadingView;

    public LoadMoreDelegate(ILoadMoreView view) {

        this.view = view;
    }


    public void setupRecyclerView(RecyclerView recyclerView, WrapAdapter wrapAdapter, RecyclerView.Adapter adapter) {
        setup(recyclerView, wrapAdapter, adapter);
        recyclerView.addOnScrollListener(new LoadMoreOnScrollListener(this));
    }


    public void setup(RecyclerView recyclerView, WrapAdapter wrapAdapter, RecyclerView.Adapter adapter) {
        // The footer is a hidden ProgressBar inside a FrameLayout appended to wrapAdapter.
        page = 2;
        moreEnabled = true;
        loadingView = new ProgressBar(recyclerView.getContext());
        loadingView.setVisibility(View.GONE);
        FrameLayout frameLayout = new FrameLayout(recyclerView.getContext());
        frameLayout.addView(loadingView);
        wrapAdapter.addFooter(frameLayout);

    }

    /**
     * 解除是否可以加载更多的限制
     */
    public void canLoadMore(boolean can) {
        moreEnabled = can;
    }

    public boolean isCanLoadMore() {
        return moreEnabled;
    }

    public void loadMore() {
        // Returns early while the view's request is still running, so repeated scroll callbacks do
        // not send the same page twice.
        if (RequestObservableList.get().isExecuting(view.getRequestId())) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        showLoading();
        view.loadMore(page);
    }


    /**
     * 重置加载更多的页码
     */
    public void resetPage() {
        page = 2;
        hideLoading();
    }


    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Loads only when enabled and the adapter holds more than criticalCount items. With the
        // default of 10, ten items just hide the footer and eleven trigger a request.
        if (moreEnabled && adapter != null && adapter.getItemCount() > criticalCount) {
            loadMore();
        } else {
            hideLoading();
        }
    }


    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        RequestObservableList.get().removeListener(this);

    }

    public void showLoading() {
        if (view != null) {
            RequestObservableList.get().addListener(this, view.getRequestId());
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        loadingView = null;
    }


    public void setCritical(int critical) {
        this.criticalCount = critical;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Unregisters without hiding the footer; the next showLoading registers again.
        RequestObservableList.get().removeListener(this);
    }

    @Override
    public void onRequestFinished(boolean success, int errorCode) {
        // Any positive errorCode hides the footer. A success with errorCode 0 moves page forward,
        // for example from 2 to 3, and leaves the footer as it is.
        if (errorCode > 0) {
            hideLoading();
        }
        if (success) {
            page++;
        }

    }
}
