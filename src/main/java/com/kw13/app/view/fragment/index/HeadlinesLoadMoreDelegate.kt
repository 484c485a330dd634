/*
 * Supplies the two footer views that LoadMoreDelegate shows under a RecyclerView list: a loading
 * row while more items are being fetched, and an end row when the list is finished.
 */
package com.kw13.app.view.fragment.index

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.iview.ILoadMoreView

class HeadlinesLoadMoreDelegate(iLoadMoreView: ILoadMoreView) : LoadMoreDelegate(iLoadMoreView) {
    /**
     * Inflating with attachToRoot false builds layout params from the RecyclerView without adding
     * the view to it. Attaching the view is left to the caller.
     */
    override fun getEndingView(recyclerView: RecyclerView): View {
        return LayoutInflater.from(recyclerView.context).inflate(R.layout.item_headlines_foot_end, recyclerView, false)
    }

    override fun getLoadingView(recyclerView: RecyclerView): View {
        return LayoutInflater.from(recyclerView.context).inflate(R.layout.item_headlines_foot_loading, recyclerView, false)
    }
}
