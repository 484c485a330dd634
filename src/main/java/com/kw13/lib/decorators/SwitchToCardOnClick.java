/*
 * When setupRecyclerView is called, registers this decorator as the item click listener of the
 * given WrapAdapter, passing the recycler along with it.
 */
package com.kw13.lib.decorators;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvitro.recyclerviewtools.OnItemClickListener;
import com.obvitro.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.lib.decorator.Decorator;

public class SwitchToCardOnClick extends Decorator implements OnItemClickListener {
  @Override public void onItemClick(RecyclerView parent, View view, int position, long id, RecyclerView.ViewHolder vh) {
  }

  @Override public void setupRecyclerView(RecyclerView recycler, WrapAdapter wrapAdapter, RecyclerView.Adapter innerAdapter) {
    wrapAdapter.setOnItemClickListener(recycler, this);
  }
}
