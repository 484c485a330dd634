/*
 * Builds a single-layout RecyclerView adapter on AbsBaseRVAdapter, inflating every row from
 * layoutRes. Binding first stores the holder in the shared holder field and then passes the item
 * from getItem(position) to the abstract bind method, so getView calls inside that method reach
 * the row being bound. Holder creation also posts a task that captures the parent's width once it
 * is laid out and reports it through onLayoutWidthReady.
 */
package com.zenlenix.adapter.rvadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * 快速编用于写RV适配器
 */
public abstract class UniversalRVAdapter<T> extends AbsBaseRVAdapter<T, UniversalRVVH> {

    public Context mContext;
    /**
     * Holds the holder being bound (or, during creation, the one just created), and getView reads from that one.
     */
    public UniversalRVVH holder;
    /**
     * Must be set, along with mContext, through a constructor that takes them before any row is
     * created; the no-arg and data-only constructors leave both unset.
     */
    public int layoutRes;
    public int layoutWidth;

    public UniversalRVAdapter() {

    }

    /**
     * Valid only inside bind or create callbacks; at other times it targets whichever holder was
     * last created or bound.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return holder.getView(viewId);
    }

    public UniversalRVAdapter(ArrayList<T> data) {
        super(data);
    }

    @Override
    public void onBindViewHolder(UniversalRVVH holder, @SuppressLint("RecyclerView") int position) {
        this.holder = holder;
        onBindViewHolder(holder, getItem(position), position);
    }

    @Override
    public final UniversalRVVH onCreateViewHolder(ViewGroup parent, int viewType) {
        holder = UniversalRVVH.getHolder(mContext, parent, layoutRes);

        onCreateViewHolder(holder, viewType);

        // Deferred until after the current layout pass. If the width is still 0, this attempt
        // gives up and a later holder creation tries again. Once layoutWidth is nonzero, later
        // posts do nothing.
        parent.post(() -> {
            if (layoutWidth == 0) {
                if (parent.getWidth() == 0) {
                    return;
                }
                layoutWidth = parent.getWidth();
                onLayoutWidthReady(layoutWidth);
            }
        });

        return holder;
    }

    public abstract void onBindViewHolder(UniversalRVVH holder, T item, int position);

    public void onCreateViewHolder(UniversalRVVH holder, int viewType){

    }

    /**
     * 尺寸初始化完成后做的事情
     */
    public void onLayoutWidthReady(int width) {

    }

    public UniversalRVAdapter(Context context, ArrayList<T> data, @NonNull int layoutRes) {
        super(data);
        this.mContext = context;
        this.layoutRes = layoutRes;
    }

    public UniversalRVAdapter(Context context, int layoutRes) {
        this.mContext = context;
        this.layoutRes = layoutRes;
    }
}
