/*
 * Fragment versions of the decorator helpers: resource lookups and a toast through the host
 * activity, plus load-more wiring for BusinessFragment.
 */
package com.kw13.app.extensions

import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.obvitro.recyclerviewtools.adapter.WrapAdapter
import com.kw13.lib.base.BusinessFragment
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.iview.ILoadMoreView

/**
 * activity!! throws NullPointerException while the fragment has no host activity, so these lookups
 * only work while it is attached.
 */
fun Fragment.getResColor(resId: Int): Int {
    return ContextCompat.getColor(activity!!, resId)
}

fun Fragment.getResDrawable(resId: Int): Drawable? {
    return activity!!.getDrawable(resId)
}

fun Fragment.getResStr(resId: Int): String? {
    return activity!!.getString(resId)
}

fun BusinessFragment.setLoadMore(
    recyclerView: RecyclerView, adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
    loadMoreView: ILoadMoreView
): LoadMoreDelegate {
    // Same order as the decorator version: register the delegate, wrap the adapter, hand both
    // adapters to the delegate, then install the wrapper.
    val loadMoreDelegate =
        addViewDelegate(LoadMoreDelegate(loadMoreView)) as LoadMoreDelegate
    val wrapAdapter = WrapAdapter(adapter)
    loadMoreDelegate.setupRecyclerView(recyclerView, wrapAdapter, adapter)
    recyclerView.adapter = wrapAdapter
    return loadMoreDelegate
}

fun Fragment.toast(msg: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(activity, msg, duration).show()
}
