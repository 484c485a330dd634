/*
 * Base for RecyclerView adapters that keep their rows in a mutable list. The framework's bind and
 * create calls are forwarded to abstract versions, which receive either the row's data or a ready
 * LayoutInflater. A single item click listener, if set, is attached to each row's itemView when
 * the row is bound. refresh replaces the whole list and redraws every row.
 */
package com.kw13.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/**
 * @description 基类
 */
abstract class BaseAdapter<VH : RecyclerView.ViewHolder, D> :
    RecyclerView.Adapter<VH> {

    constructor()

    constructor(list: List<D>) : this() {
        data.addAll(list)
    }

    private var itemClickListener: OnItemClickListener? = null

    /**
     * A read-only view of the same backing data list, not a copy.
     */
    val list: List<D>
        get() = data

    var lifecycleOwner: LifecycleOwner? = null

    val data = mutableListOf<D>()

    override fun getItemCount(): Int {
        return data.size
    }

    fun getItemData(position: Int): D {
        return data[position]
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val itemData = getItemData(position)
        // The listener is read at bind time, so rows bound before setOnItemClickListener get no
        // click handler until they are bound again.
        itemClickListener?.let { adapterItemClickListener ->
            holder.itemView.setOnClickListener {
                adapterItemClickListener.onItemClickListener(position, it)
            }
        }
        onBindViewHolder(holder, position, itemData)
    }

    abstract fun onBindViewHolder(holder: VH, position: Int, data: D)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater = LayoutInflater.from(parent.context)
        return onCreateViewHolder(inflater, parent, viewType)
    }

    abstract fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VH

    open fun refresh(list: List<D>?) {
        data.clear()
        if (list != null) {
            data.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    interface OnItemClickListener {

        fun onItemClickListener(position: Int, view: View)
    }
}
