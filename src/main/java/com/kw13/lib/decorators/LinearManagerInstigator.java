/*
 * Supplies a vertical, non-reversed LinearLayoutManager built on the decorated activity.
 * DividerLinearLMInstigator extends it to add recycler setup. Each call returns a new manager.
 */
package com.kw13.lib.decorators;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.lib.decorator.Decorator;

public class LinearManagerInstigator extends Decorator implements Decorator.InstigateGetLayoutManager {
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getDecorated(),LinearLayoutManager.VERTICAL, false);
    }
}
