package com.obvitro.recyclerviewtools;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A click on an item of a {@link com.obvitro.recyclerviewtools.adapter.WrapAdapter}'s wrapped adapter. */
public interface OnItemClickListener {
    /** @param position the item's position in the wrapped adapter */
    void onItemClick(RecyclerView parent, View view, int position, long id, RecyclerView.ViewHolder vh);
}
