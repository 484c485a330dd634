/*
 * A search screen that shows paged results in a RecyclerView, with load-more handled by a
 * LoadMoreDelegate and data supplied by a ConsiliaViewModel. onPreCreate must register the
 * delegate before onViewCreated, which wires the ViewModel, adapter, wrapper and dividers and then
 * observes the ViewModel's data. Search text, clearing and page requests all go to the ViewModel.
 * Each emitted list either replaces the rows or is appended to them, and then the delegate is told
 * whether more pages exist.
 */
package com.kw13.app.decorators.doctor.consilia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.zenlenix.utils.DisplayUtils
import com.obvitro.recyclerviewtools.adapter.WrapAdapter
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.show
import com.kw13.app.widget.DividerItemDecoration
import com.kw13.lib.KwLibConstants
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.iview.ILoadMoreView
import kotlinx.android.synthetic.main.activity_consilia_search.view.*

class ConsiliaSearchDecorator : BaseDecorator(),
        Decorator.InstigateGetLayoutId,
         Decorator.ISearchDecorator,
        ILoadMoreView {

    // These are lateinit, so any use before onPreCreate (the delegate) or onViewCreated (adapter
    // and ViewModel) throws UninitializedPropertyAccessException.
    lateinit var mAdapter: ConsiliaListAdapter
    lateinit var mViewModel: ConsiliaViewModel
    lateinit var mLoadMoreDelegate: LoadMoreDelegate
    override fun getRequestId() = "/api/medical/index"
    override fun getLayoutId() = R.layout.activity_consilia_search
    companion object {
        fun start(context: Context) {
            IntentUtils.gotoActivity(context, "consilia/search")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload the first page when the started screen reports success
        if(resultCode == Activity.RESULT_OK && requestCode == KwLibConstants.RequestCode.REQUEST_CONSILIA) {
            loadMore(1)
        }
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // This runs in onPreCreate so the delegate exists before onViewCreated calls
        // setupRecyclerView on it.
        mLoadMoreDelegate = addViewDelegate(LoadMoreDelegate(this)) as LoadMoreDelegate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is scoped to the decorated host, so repeated calls for the same host
        // return the same instance.
        mViewModel = ViewModelProvider(getDecorated()).get(ConsiliaViewModel::class.java)
        mViewModel.lifecycle = netLifecycleObserver
        mAdapter = ConsiliaListAdapter(view.context!!)
        // The RecyclerView gets the wrapper, not the inner adapter; the delegate receives both so
        // it can work with the wrapper while data changes go through mAdapter.
        val wrap = WrapAdapter(mAdapter)
        mLoadMoreDelegate.setupRecyclerView(view.findViewById(R.id.recycler), wrap, mAdapter)
        mLoadMoreDelegate.setCritical(0)
        view.recycler.adapter = wrap
        view.recycler.layoutManager = LinearLayoutManager(view.context)
        // Sizes are given in dp and converted to pixels, for example 10dp becomes 30px at 3x
        // density.
        val dividerItemDecoration = DividerItemDecoration(1, DisplayUtils.dip2px(DoctorApp.getInstance(), 10), 0).apply {
            setLastDivider(DisplayUtils.dip2px(DoctorApp.getInstance(), 30))
            setFirstDivider(DisplayUtils.dip2px(DoctorApp.getInstance(), 10))
        }
        view.recycler.addItemDecoration(dividerItemDecoration)
        // Tapping a row opens the edit screen for that item's id.
        mAdapter.onItemClick = {
            ConsiliaEditDecorator.start(getDecorated(),it.id)
        }
        val showEmpty = { ->
            view.lly_empty.show()
            view.recycler.gone()
        }
        val showContent = { ->
            view.lly_empty.gone()
            view.recycler.show()
        }
        // On the first data, an empty list shows the empty view; otherwise it replaces the rows.
        // Later emissions are appended even when empty, so the content stays visible. canLoadMore
        // is refreshed after every emission.
        mViewModel.data.observe(getDecorated()) {
            if (mViewModel.isFirstData()) {
                if (it.isEmpty()) {
                    showEmpty()
                } else {
                    showContent()
                    mAdapter.setData(it)
                    mAdapter.notifyDataSetChanged()
                }
            } else {
                mAdapter.addData(it)
                mAdapter.notifyDataSetChanged()
            }
            mLoadMoreDelegate.canLoadMore(mViewModel.canLoadMore())
        }
    }

    override fun loadMore(page: Int) {
        // The page must be set before the load, because loadNextPageData is called without
        // arguments.
        mViewModel.notifyPageChange(page)
        mViewModel.loadNextPageData()
    }
    override fun onFilterText(filterText: String?) {
        mViewModel.search(safeValue(filterText))
    }

    override fun onClearTextFilter() {
        // Both the delegate's and the ViewModel's paging are reset before the empty search, so the
        // unfiltered list restarts from its start.
        mLoadMoreDelegate.resetPage()
        mViewModel.resetPage()
        mViewModel.search("")
    }

}
