package com.obvitro.recyclerviewtools.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obvitro.recyclerviewtools.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and adds footer views after its items. A custom view (e.g. a loading or empty
 * view), while set, stands in place of the wrapped items. The wrapped adapter's change
 * notifications are passed on.
 */
public class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FIXED = Integer.MIN_VALUE; // + index in fixedViews

    private final RecyclerView.Adapter wrapped;
    private final List<View> footers = new ArrayList<>();
    // Every custom or footer view ever shown, each once: its index gives it a view type of its own,
    // so a holder made for one view is never reused for another.
    private final List<View> fixedViews = new ArrayList<>();
    private View customView;
    private RecyclerView clickParent;
    private OnItemClickListener onItemClickListener;

    public WrapAdapter(RecyclerView.Adapter wrapped) {
        this.wrapped = wrapped;
        if (wrapped != null) {
            wrapped.registerAdapterDataObserver(new ForwardingObserver());
        }
    }

    public RecyclerView.Adapter getWrapped() {
        return wrapped;
    }

    public int getWrappedCount() {
        return wrapped == null ? 0 : wrapped.getItemCount();
    }

    public int getFooterCount() {
        return footers.size();
    }

    /** Rows before the footers: the custom view, or the wrapped items. */
    private int getBodyCount() {
        return customView != null ? 1 : getWrappedCount();
    }

    public void addFooter(View footer) {
        footers.add(footer);
        if (!fixedViews.contains(footer)) fixedViews.add(footer);
        notifyItemInserted(getBodyCount() + footers.size() - 1);
    }

    public void removeFooter(View footer, boolean notify) {
        int index = footers.indexOf(footer);
        if (index < 0) {
            return;
        }
        footers.remove(index);
        if (notify) {
            notifyItemRemoved(getBodyCount() + index);
        }
    }

    /** Shows view in place of the wrapped items; null shows the items again. */
    public void setCustomView(View view) {
        if (customView == view) {
            return;
        }
        customView = view;
        if (view != null && !fixedViews.contains(view)) fixedViews.add(view);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerView parent, OnItemClickListener listener) {
        this.clickParent = parent;
        this.onItemClickListener = listener;
        notifyDataSetChanged();
    }

    /** For a GridLayoutManager of spanCount columns: the custom view and the footers take a whole row. */
    public GridLayoutManager.SpanSizeLookup createSpanSizeLookup(final int spanCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position < getBodyCount() && customView == null ? 1 : spanCount;
            }
        };
    }

    @Override
    public int getItemCount() {
        return getBodyCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int body = getBodyCount();
        if (position >= body) {
            return TYPE_FIXED + fixedViews.indexOf(footers.get(position - body));
        }
        if (customView != null) {
            return TYPE_FIXED + fixedViews.indexOf(customView);
        }
        return wrapped.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        if (customView == null && position < getWrappedCount()) {
            return wrapped.getItemId(position);
        }
        return RecyclerView.NO_ID;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FIXED && viewType < TYPE_FIXED + fixedViews.size()) {
            return new FixedViewHolder(detach(fixedViews.get(viewType - TYPE_FIXED)));
        }
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof FixedViewHolder)) {
            wrapped.onBindViewHolder(holder, position);
            bindClick(holder);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!(holder instanceof FixedViewHolder)) {
            wrapped.onBindViewHolder(holder, position, payloads);
            bindClick(holder);
        }
    }

    private void bindClick(final RecyclerView.ViewHolder holder) {
        if (onItemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                    onItemClickListener.onItemClick(clickParent, v, position, holder.getItemId(), holder);
                }
            }
        });
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            wrapped.onViewRecycled(holder);
        }
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            return wrapped.onFailedToRecycleView(holder);
        }
        return false;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof FixedViewHolder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else {
            wrapped.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            wrapped.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (wrapped != null) {
            wrapped.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        if (wrapped != null) {
            wrapped.onDetachedFromRecyclerView(recyclerView);
        }
    }

    private static View detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Passes the wrapped adapter's notifications on; while the custom view shows, as a full change. */
    private class ForwardingObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (customView != null) notifyDataSetChanged();
            else notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (customView != null) notifyDataSetChanged();
            else notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (customView != null) notifyDataSetChanged();
            else notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (customView != null) notifyDataSetChanged();
            else notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (customView != null) {
                notifyDataSetChanged();
                return;
            }
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + i, toPosition + i);
            }
        }
    }
}
