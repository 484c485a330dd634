package com.obvitro.recyclerviewtools;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls {@link Listener#onLoadMore(RecyclerView)} on each downward scroll that shows the last item
 * of the list (the listener decides whether a load is due).
 */
public class LoadMoreOnScrollListener extends RecyclerView.OnScrollListener {

    public interface Listener {
        void onLoadMore(RecyclerView recyclerView);
    }

    private final Listener listener;

    public LoadMoreOnScrollListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || listener == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (manager == null || adapter == null) {
            return;
        }
        int last = lastVisiblePosition(manager);
        if (last >= adapter.getItemCount() - 1) {
            listener.onLoadMore(recyclerView);
        }
    }

    private static int lastVisiblePosition(RecyclerView.LayoutManager manager) {
        if (manager instanceof LinearLayoutManager) { // GridLayoutManager too
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int p : positions) {
                max = Math.max(max, p);
            }
            return max;
        }
        return RecyclerView.NO_POSITION;
    }
}
