/*
 * Wraps a list adapter so that an empty list shows one full-size placeholder row with emptyTip as
 * its text. While list is empty, getItemCount reports 1, getItemViewType reports TYPE_EMPTY, and
 * getView and onBindViewHolder build and fill the placeholder; otherwise each call goes to the
 * child methods a subclass implements.
 */
package com.kw13.app.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.view.weight.BaseRecyclerAdapter

/**
 * 基础空列表视图（如果显示空布局，TYPE一定是0）
 */
abstract class BaseEmptyRecyclerAdapter<T>(private val emptyTip: String) : BaseRecyclerAdapter<T>() {

    /**
     * 如果有子Item，则重写这个方法修改即可
     */
    open val childItemCount: Int
        get() = list.size

    /**
     * 如果有子Item，则重写这个方法修改即可
     */
    open fun getChildItemViewType(position: Int) = TYPE_NORMAL


    override fun getItemCount(): Int {
        // An empty list yields one placeholder row; a non-empty list uses childItemCount, which
        // subclasses may override to count more rows than list holds.
        return if (list.isEmpty()) 1 else childItemCount
    }

    final override fun getItemViewType(position: Int): Int {
        // Because TYPE_EMPTY is 0, a subclass must not return 0 from getChildItemViewType, or
        // getView would build the placeholder for a real row.
        return if (list.isEmpty()) TYPE_EMPTY else getChildItemViewType(position)
    }

    abstract fun getChildView(parent: ViewGroup, viewType: Int): View

    final override fun getView(parent: ViewGroup, viewType: Int): View {
        return if (viewType == TYPE_EMPTY) {
            parent.inflate(R.layout.layout_data_empty).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        } else {
            getChildView(parent, viewType)
        }
    }

    final override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The root of layout_data_empty must be a TextView, because the placeholder's itemView is
        // cast to one.
        if (getItemViewType(position) == TYPE_EMPTY) {
            (holder.itemView as TextView).text = emptyTip
        } else {
            onChildBindViewHolder(holder, position)
        }
    }

    abstract fun onChildBindViewHolder(holder: ViewHolder, position: Int)


    companion object {
        const val TYPE_EMPTY = 0
        const val TYPE_NORMAL = 1
    }
}
