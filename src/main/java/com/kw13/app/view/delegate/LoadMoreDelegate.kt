/*
 * Drives paged loading for a RecyclerView. setupRecyclerView wraps the adapter in a WrapAdapter,
 * builds one FrameLayout footer holding the optional loading, ending and error rows, and attaches
 * a scroll listener. When that listener reports the list end, the delegate asks
 * ILoadMoreView.loadMore for the current page. The host answers through onRequestFinished or
 * onRequestFailure, and turns paging off with setCanLoadMore(false). setupRecyclerView must run
 * before any state change, since footer is lateinit and wrapAdapter is dereferenced with !!.
 */
package com.kw13.app.view.delegate

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.obvitro.recyclerviewtools.LoadMoreOnScrollListener
import com.obvitro.recyclerviewtools.adapter.WrapAdapter
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.lib.view.iview.ILoadMoreView

open class LoadMoreDelegate(private val iLoadMoreView: ILoadMoreView) {

    private var recyclerView: RecyclerView? = null
    private lateinit var footer: FrameLayout
    private var loadingView: View? = null
    private var endingView: View? = null
    private var errorView: View? = null

    /**
     * Next page to request, starting at 1. It rises only on success, so a failed page is requested
     * again on retry.
     */
    private var page = 1
    /**
     * True from loadMore until the host reports success or failure; it blocks overlapping
     * requests.
     */
    private var isLoading: Boolean = false
    private var canLoadMore: Boolean = false


    var wrapAdapter: WrapAdapter? = null
        private set
    private var isListenerAttached: Boolean = false

    private val loadMoreListener = object : LoadMoreOnScrollListener.Listener {
        override fun onLoadMore(recyclerView: RecyclerView) {
            // A scroll reaching the end while a request is pending is ignored. With paging off,
            // the ending state is shown instead of requesting.
            if (isLoading)
                return
            if (canLoadMore) {
                loadMore()
            } else {
                showState(STATE_ENDING)
            }
        }
    }
    private val scrollListener = LoadMoreOnScrollListener(loadMoreListener)

    private fun addScrollListener(listener: RecyclerView.OnScrollListener) {
        if (recyclerView != null && !isListenerAttached) {
            isListenerAttached = true
            recyclerView?.addOnScrollListener(listener)
        }
    }

    private fun removeScrollListener(listener: RecyclerView.OnScrollListener) {
        if (recyclerView != null) {
            recyclerView?.removeOnScrollListener(listener)
            isListenerAttached = false
        }
    }

    private fun addFooter() {
        // The footer is added once; a later call finds footerCount above zero and does nothing.
        if (wrapAdapter!!.footerCount == 0) {
            wrapAdapter!!.addFooter(footer)
        }
    }

    open fun getLoadingView(recyclerView: RecyclerView): View? {
        return LayoutInflater.from(recyclerView.context).inflate(R.layout.item_foot_loading, recyclerView, false)
    }

    open fun getErrorView(recyclerView: RecyclerView): View? {
        val view = LayoutInflater.from(recyclerView.context).inflate(R.layout.item_foot_error, recyclerView, false)
        // Retry shows the loading row and reruns the same check as a scroll. For example, after
        // page 2 fails, page is still 2, so page 2 is requested again.
        view.onClick {
            showState(STATE_LOADING)
            loadMoreListener.onLoadMore(recyclerView)
        }
        return view
    }

    open fun getEndingView(recyclerView: RecyclerView): View? {
        return null
    }

    fun onRequestFailure() {
        showState(STATE_ERROR)
        isLoading = false
    }

    fun onRequestFinished() {
        // Example: page 1 succeeds and page becomes 2. The loading row is shown only if
        // canLoadMore is still true, so calling setCanLoadMore(false) first leaves the ending
        // state in place.
        page++
        isLoading = false
        if (canLoadMore) {
            showState(STATE_LOADING)
        }
    }

    /**
     * Starts paging over from page 1 and hides the footer. It also reattaches the listener in case
     * setCanLoadMore(false) removed it.
     */
    fun resetPage() {
        page = 1
        canLoadMore = true
        isLoading = false
        showState(STATE_IDLE)
        addScrollListener(scrollListener)
    }

    /**
     * Turning paging off detaches the scroll listener and shows the ending row, or removes the
     * footer when there is no ending row.
     */
    fun setCanLoadMore(can: Boolean) {
        canLoadMore = can
        if (can) {
            addScrollListener(scrollListener)
        } else {
            removeScrollListener(scrollListener)
            showState(STATE_ENDING)
        }
    }

    fun setupRecyclerView(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) {
        page = 1
        canLoadMore = true
        footer = FrameLayout(recyclerView.context)
        loadingView = getLoadingView(recyclerView)
        endingView = getEndingView(recyclerView)
        errorView = getErrorView(recyclerView)

        // All rows start hidden inside the shared footer, and showState later makes one visible. A
        // null row is simply left out.
        loadingView?.let { view ->
            view.visibility = View.GONE
            footer.addView(view)
        }
        endingView?.let { view ->
            view.visibility = View.GONE
            footer.addView(view)
        }
        errorView?.let { view ->
            view.visibility = View.GONE
            footer.addView(view)
        }
        this.wrapAdapter = WrapAdapter(adapter)
        recyclerView.adapter = this.wrapAdapter
        val simpleItemAnimator: SimpleItemAnimator = DefaultItemAnimator()
        simpleItemAnimator.supportsChangeAnimations = false
        recyclerView.itemAnimator = simpleItemAnimator
        this.recyclerView = recyclerView
        addScrollListener(scrollListener)
    }

    private fun loadMore() {
        isLoading = true
        iLoadMoreView.loadMore(page)
    }

    /**
     * For loading, error and ending, the matching row becomes visible and the other two are
     * hidden. If that row is null, the footer is removed instead, and STATE_IDLE always removes
     * it.
     */
    private fun showState(state: Int) {
        when (state) {
            STATE_IDLE ->
                removeFooter()
            STATE_LOADING -> {
                loadingView?.run {
                    addFooter()
                    visibility = View.VISIBLE
                    errorView?.visibility = View.GONE
                    endingView?.visibility = View.GONE
                } ?: removeFooter()
            }
            STATE_ERROR -> {
                errorView?.run {
                    addFooter()
                    visibility = View.VISIBLE
                    loadingView?.visibility = View.GONE
                    endingView?.visibility = View.GONE
                } ?: removeFooter()
            }
            STATE_ENDING -> {
                endingView?.run {
                    addFooter()
                    visibility = View.VISIBLE
                    loadingView?.visibility = View.GONE
                    errorView?.visibility = View.GONE
                } ?: removeFooter()
            }
        }
    }

    /**
     * Does nothing when no footer is attached, so it can be called repeatedly.
     */
    private fun removeFooter() {
        if (wrapAdapter!!.footerCount > 0) {
            wrapAdapter!!.removeFooter(footer,true)
        }
    }

    companion object {

        const val STATE_IDLE = 0
        const val STATE_LOADING = 1
        const val STATE_ERROR = 2
        const val STATE_ENDING = 3
    }
}
