/*
 * Reuses LoadMoreDelegate's paging and footer logic unchanged and only swaps the loading row for
 * the item_headlines_foot_loading layout; the error and ending rows stay inherited.
 */
package com.kw13.app.view.delegate

import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.kw13.app.R
import com.kw13.lib.view.iview.ILoadMoreView

class DefaultLoadMoreDelegate(iLoadMoreView: ILoadMoreView) : LoadMoreDelegate(iLoadMoreView) {
    override fun getLoadingView(recyclerView: RecyclerView): View {
        return LayoutInflater.from(recyclerView.context).inflate(R.layout.item_headlines_foot_loading, recyclerView, false)
    }
}
