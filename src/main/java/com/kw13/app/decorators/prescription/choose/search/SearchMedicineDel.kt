/*
 * Connects search text to a RecyclerView of results from the subclass's SearchModel. onViewCreated
 * attaches the adapter, built lazily from the model, with a divider. Each accepted filter text
 * runs the model's search and replaces the list, and clearing the filter empties it. Filter
 * callbacks use the lateinit adapter, so they must come after recyclerAdapter has run.
 */
package com.kw13.app.decorators.prescription.choose.search

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.util.ToastCancelUtil
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.view.delegate.SimpleViewDelegate
import com.kw13.lib.view.itemdecoration.DividerItemDecoration

abstract class SearchMedicineDel(val decorator: BaseDecorator) : SimpleViewDelegate(), Decorator.ISearchDecorator {
    lateinit var adapter: UniversalRVAdapter<Any>

    override fun onFilterText(filterText: String?) {
        // Text that CheckUtils rejects returns early, so the list keeps its previous results.
        if (!CheckUtils.isAvailable(filterText)) return
        getMSearchModel().search(filterText!!) { list: List<Any> ->
            adapter.setData(list)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onClearTextFilter() {
        adapter.clearData()
        adapter.notifyDataSetChanged()
    }

    abstract fun getMSearchModel(): SearchModel<out Any>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ToastCancelUtil.register(this)

        view.findViewById<RecyclerView>(R.id.recycler).adapter = this.recyclerAdapter()
        view.findViewById<RecyclerView>(R.id.recycler).addItemDecoration(DividerItemDecoration(decorator.activity, 1))
    }

    // Creates the adapter from the search model on first use
    fun recyclerAdapter(): RecyclerView.Adapter<*> {
        if (!this::adapter.isInitialized) {
            // The model's element type is not checked at runtime, so any model's adapter is stored
            // as UniversalRVAdapter<Any>.
            adapter = getMSearchModel().createAdapter() as UniversalRVAdapter<Any>
        }
        return adapter
    }
}
