/*
 * BaseDecorator extensions that run resource, display, navigation, result and toast calls against
 * the decorator's activity. setLoadMore wraps a RecyclerView adapter and connects it to a newly
 * registered LoadMoreDelegate.
 */
package com.kw13.app.extensions

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.DisplayUtils
import com.obvitro.recyclerviewtools.adapter.WrapAdapter
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.delegate.LoadMoreDelegate
import com.kw13.lib.view.iview.ILoadMoreView

fun BaseDecorator.dip(value: Int): Int {
    return DisplayUtils.dip2px(activity, value)
}

/**
 * The float is truncated before conversion, so 1.9f is treated as 1 dip.
 */
fun BaseDecorator.dip(value: Float): Int {
    return DisplayUtils.dip2px(activity, value.toInt())
}

/**
 * Both sizes are read from the activity's current display metrics on each access, in pixels.
 */
val BaseDecorator.screenWidth: Int
    get() = activity.resources.displayMetrics.widthPixels

val BaseDecorator.screenHeight: Int
    get() = activity.resources.displayMetrics.heightPixels

fun BaseDecorator.getResColor(resId: Int): Int {
    return ContextCompat.getColor(activity, resId)
}

fun BaseDecorator.getResDrawable(resId: Int): Drawable? {
    return activity.getDrawable(resId)
}

fun BaseDecorator.getResStr(resId: Int): String? {
    return activity.getString(resId)
}

/**
 * 跳转
 */
fun BaseDecorator.gotoActivity(routerPath: String) =
    IntentUtils.gotoActivity(activity, routerPath)

fun BaseDecorator.inflate(@LayoutRes resId: Int): View {
    return LayoutInflater.from(activity).inflate(resId, null, false)
}

fun BaseDecorator.setResult(code: Int) {
    activity.setResult(code)
}

fun BaseDecorator.setResult(code: Int, data: Intent) {
    activity.setResult(code, data)
}

fun BaseDecorator.toast(msg: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(activity, msg, duration).show()
}

/**
 * 返回 LoadMoreDelegate
 */
fun BaseDecorator.setLoadMore(
    recyclerView: RecyclerView, adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
    loadMoreView: ILoadMoreView
): LoadMoreDelegate {
    // The value returned by addViewDelegate is cast to LoadMoreDelegate; any other type there
    // throws ClassCastException.
    val loadMoreDelegate =
        addViewDelegate(LoadMoreDelegate(loadMoreView)) as LoadMoreDelegate
    val wrapAdapter = WrapAdapter(adapter)
    // The delegate receives both the wrapper and the inner adapter before the wrapper is set on
    // the RecyclerView. The list then shows the WrapAdapter, not the original.
    loadMoreDelegate.setupRecyclerView(recyclerView, wrapAdapter, adapter)
    recyclerView.adapter = wrapAdapter
    return loadMoreDelegate
}
