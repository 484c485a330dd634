/*
 * Gives a recycler view the vertical linear layout inherited from LinearManagerInstigator, and
 * adds a divider decoration in setupRecyclerView. The decoration is built on Basic.getActivity
 * with 1 as its second argument.
 */
package com.kw13.lib.decorators;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlenix.utils.Basic;
import com.obvitro.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.view.itemdecoration.DividerItemDecoration;

public class DividerLinearLMInstigator extends LinearManagerInstigator implements Decorator.InstigateGetLayoutManager {
    @Override
    public void setupRecyclerView(RecyclerView recyclerView, WrapAdapter wrapAdapter, RecyclerView.Adapter wrapped) {
        // Each call adds one more decoration, so this must run once per recycler view.
        recyclerView.addItemDecoration(new DividerItemDecoration(Basic.getActivity(),
                1));
    }
}
