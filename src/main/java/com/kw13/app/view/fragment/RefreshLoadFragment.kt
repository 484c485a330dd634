/*
 * Shows a paged list with pull-to-refresh and load-more, leaving the adapter, the data source and
 * the result handling to subclasses. A request for page 1 resets the delegate's page count and
 * turns the refresh spinner on; other pages skip both. Each page is fetched from getObserver and
 * handed to onSuccess. Success and failure both call loadFinish, which clears the spinner only for
 * page 1. onSafeCreate must run before any request, because it creates the delegate that request
 * and onSafeViewCreated use.
 */
package com.kw13.app.view.fragment

import android.os.Bundle
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.obvitro.recyclerviewtools.adapter.WrapAdapter
import com.kw13.app.R
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.lib.base.BusinessFragment
import com.kw13.lib.decorator.DecoratedActivity
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.iview.ILoadMoreView

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

abstract class RefreshLoadFragment<T> : BusinessFragment(),
    ILoadMoreView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * lateinit, so any request before onSafeCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var loadMoreDelegate: LoadMoreDelegate

    private val dataList = MutableLiveData<List<T>>()

    /**
     * Returns the same private LiveData instance, so outside callers can post to it and observe
     * it.
     */
    val dataListLD: MutableLiveData<List<T>>
        get() = dataList

    /**
     * Is null when the fragment is not attached, and throws ClassCastException if the host
     * activity is another type.
     */
    val decoratedActivity:DecoratedActivity?
        get() = activity as DecoratedActivity?

    abstract fun getAdapter(): RecyclerView.Adapter<*>

    abstract fun onSuccess(pageData: List<T>, page: Int)

    /**
     * Page numbers start at 1, because request treats page 1 as a fresh load.
     */
    abstract fun getObserver(page: Int): Observable<List<T>>

    override fun getContentLayoutId() = R.layout.layout_refresh_list

    /**
     * Pages other than 1 reach loadPage without resetting paging or showing the spinner.
     */
    override fun loadMore(page: Int) {
        request(page)
    }

    override fun onSafeCreate(savedInstanceState: Bundle?) {
        super.onSafeCreate(savedInstanceState)
        loadMoreDelegate = addViewDelegate(LoadMoreDelegate(this)) as LoadMoreDelegate
        loadMoreDelegate.setCritical(0)
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).setColorSchemeResources(R.color.theme)
        // The delegate is given both the WrapAdapter and the subclass adapter inside it.
        val adapter = WrapAdapter(getAdapter())
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        loadMoreDelegate.setupRecyclerView(requireView().findViewById<RecyclerView>(R.id.recycler),adapter,adapter.wrapped)
    }

    override fun onSafeStop() {
        super.onSafeStop()
        // Hides the spinner on stop, so it does not stay visible while a first-page request is
        // still pending.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
    }

    // Only the first page drives the pull-to-refresh indicator
    private fun loadFinish(page: Int) {
        if (page == 1) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
        }
    }

    override fun onRefresh() {
        request(1)
    }

    fun reload() {
        request(1)
    }

    fun request(page: Int) {
        if (page == 1) {
            // The page count is reset before the fetch, so later loadMore calls continue from this
            // fresh first page.
            loadMoreDelegate.resetPage()
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = true
        }
        loadPage(page)
    }

    fun loadPage(page: Int) {
        // The subscription is made on the main thread; on error, only the spinner is cleared.
        getObserver(page).subscribeOn(AndroidSchedulers.mainThread()).subscribe(simpleNetAction {
            onSuccess {
                loadFinish(page)
                onSuccess(it!!, page)
            }
            onError {
                loadFinish(page)
            }
        })

    }

    /**
     * The content and empty layouts are switched together, so only one of them is shown at a time.
     */
    fun showEmptyLayout() {
        requireView().findViewById<View>(R.id.content_layout).gone()
        requireView().findViewById<View>(R.id.empty_layout).show()
    }

    fun showContentLayout() {
        requireView().findViewById<View>(R.id.content_layout).show()
        requireView().findViewById<View>(R.id.empty_layout).gone()
    }
}
