/*
 * Connects a SwipeRefreshLayout with id refresh to a view that reloads its data, keeping the
 * spinner in step with the view's request in RequestObservableList. A pull or a call to refresh
 * ends in onRefresh. If the request is already running, onRefresh drops the spinner; otherwise it
 * registers for the result and asks the view to reload. The pull listener is attached in onStart
 * and removed in onStop, and refreshLayout is null after onDestroyView.
 */
package com.kw13.lib.view.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlenix.network.RequestObservableList;
import com.kw13.lib.R;
import com.kw13.lib.base.IViewDelegate;
import com.kw13.lib.view.iview.ISwipeToRefreshView;

public class SwipeToRefreshDelegate implements IViewDelegate, RequestObservableList.Listener, SwipeRefreshLayout.OnRefreshListener {

    public final ISwipeToRefreshView view;
    public SwipeRefreshLayout refreshLayout;

    public SwipeToRefreshDelegate(ISwipeToRefreshView view) {
        this.view = view;
    }

    public void refresh() {
        // Shows the spinner before calling onRefresh, which clears it again if the request is
        // already running.
        if (view != null) {
            refreshLayout.setRefreshing(true);
            onRefresh();
        }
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
        refreshLayout.setColorSchemeResources(R.color.theme);
        refreshLayout.setEnabled(true);
        // Pull-to-refresh is allowed only when the first item is fully visible or the list is empty. If no RecyclerView
        // is found, the gesture is always allowed. The layout manager must be a
        // LinearLayoutManager.
        refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                RecyclerView recyclerView = null;
                if (child instanceof RecyclerView) {
                    recyclerView = (RecyclerView) child;
                } else if (child instanceof ViewGroup) {
                    recyclerView = child.findViewById(R.id.recycler);
                }
                if (recyclerView == null) {
                    return false;
                }
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = llm.findFirstCompletelyVisibleItemPosition();
                // A first fully visible position of 3 in a list of 20 returns true, and so does -1
                // when no item is fully visible, so the list scrolls instead of refreshing.
                if (firstVisibleItemPosition != 0 && llm.getItemCount() > 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        if (RequestObservableList.get().isExecuting(view.getRequestId())) {
            refreshLayout.setRefreshing(false);
            return;
        }
        RequestObservableList.get().addListener(this, view.getRequestId());
        view.reload();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onStart() {
        // A request still running from before keeps the spinner showing; otherwise the spinner is
        // cleared.
        if (!RequestObservableList.get().isExecuting(view.getRequestId())) {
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
        // The spinner stops on every finish, but the listener is removed only when errorCode is 0,
        // so on any other code it stays registered for later results.
        if (errorCode == 0) {
            RequestObservableList.get().removeListener(this);
        }
        refreshLayout.setRefreshing(false);
    }
}
