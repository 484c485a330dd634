/*
 * Turns a SwipeRefreshLayout pull into a request for the next page and keeps the spinner tied to
 * the view's request in RequestObservableList. The layout is found in onViewCreated, the pull
 * listener is attached in onStart and removed in onStop, and the layout reference is dropped in
 * onDestroyView. refresh and the other callbacks therefore work only between onViewCreated and
 * onDestroyView.
 */
package com.kw13.lib.view.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlenix.network.RequestObservableList;
import com.kw13.lib.R;
import com.kw13.lib.base.IViewDelegate;
import com.kw13.lib.view.iview.ILoadMoreView;

public class SwipeToLoadMoreDelegate implements IViewDelegate, RequestObservableList.Listener, SwipeRefreshLayout.OnRefreshListener {

    public final ILoadMoreView view;
    public SwipeRefreshLayout refreshLayout;
    public int page;

    public SwipeToLoadMoreDelegate(ILoadMoreView view) {

        this.view = view;
    }

    public void refresh() {
        if (view != null) {
            RequestObservableList.get().addListener(this, currentRequestId());
            refreshLayout.setRefreshing(true);
        }
    }

    private String currentRequestId() {
        return view.getRequestId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setNestedScrollingEnabled(false);
        refreshLayout.setEnabled(true);
        page = 2;
    }

    @Override
    public void onRefresh() {
        if (RequestObservableList.get().isExecuting(currentRequestId())) {
            refreshLayout.setRefreshing(false);
            return;
        }
        RequestObservableList.get().addListener(this, currentRequestId());
        // The post-increment sends the current page and then advances it: the first pull asks for
        // page 2 and leaves page at 3.
        view.loadMore(page++);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onStart() {
        // When a request from before is still running, refresh shows the spinner again and
        // registers the listener again.
        if (RequestObservableList.get().isExecuting(currentRequestId())) {
            refresh();
        } else {
            refreshLayout.setRefreshing(false);
        }
        refreshLayout.setOnRefreshListener(this);

    }


    @Override
    public void onStop() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setOnRefreshListener(null);
        RequestObservableList.get().removeListener(this);
    }

    @Override
    public void onDestroyView() {
        refreshLayout = null;
    }


    @Override
    public void onRequestFinished(boolean success, int errorCode) {
        // The spinner stops only when errorCode equals page minus 2. After the first pull page is
        // 3, so only errorCode 1 ends it.
        if (errorCode == (page - 2)) {
            RequestObservableList.get().removeListener(this);
            refreshLayout.setRefreshing(false);
        }
    }
}
