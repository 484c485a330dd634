/*
 * A swipe-capable list adapter that inflates every row from one layout and passes each row's item
 * to an abstract bind method. Both framework callbacks are final. Creation calls the optional
 * onCreateViewHolder hook, and binding calls the subclass and then registers the row view with
 * mItemManger.
 */
package com.kw13.lib.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.zenlenix.adapter.rvadapter.UniversalRVVH;

import java.util.List;

public abstract class UniversalSwipeRVAdapter<T> extends AbsSwipeRVAdapter<T, UniversalRVVH> {
    public int layoutId;
    public Context context;

    public UniversalSwipeRVAdapter(Context context, @LayoutRes int layoutId) {
        super();
        this.context = context;
        this.layoutId = layoutId;
    }

    public UniversalSwipeRVAdapter(Context context, List<T> mList, @LayoutRes int layoutId) {
        super(mList);
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Subclasses bind here with the item already looked up for the position.
     */
    public abstract void onBindViewHolder(UniversalRVVH holder, T item, int position);

    /**
     * Despite its name, the second parameter receives the view type, not a position.
     */
    public void onCreateViewHolder(UniversalRVVH holder, int position) {
    }


    @Override
    public final void onBindViewHolder(@NonNull UniversalRVVH holder, int position) {
        onBindViewHolder(holder, getItem(position), position);
        // Registers the bound row view at this position with the inherited mItemManger.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    @NonNull
    public final UniversalRVVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        UniversalRVVH holder = UniversalRVVH.getHolder(context, parent, layoutId);
        onCreateViewHolder(holder, viewType);
        return holder;
    }

}
