/*
 * Base RecyclerView adapter that keeps its items in list and a parallel selectList holding one
 * Boolean flag per item for single selection. Subclasses supply getView and onBindViewHolder.
 * setData, addData and removeData change the items, keep selectList the same length as list, and
 * redraw everything with notifyDataSetChanged. The data property wraps getData and setData for
 * Kotlin callers.
 */
package com.kw13.app.view.weight

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T> : RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder>() {

    var list: MutableList<T> = ArrayList()
    val selectList = ArrayList<Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerAdapter.ViewHolder {
        val v = getView(parent, viewType)
        return getViewHolder(v, viewType)
    }

    open fun getItem(position: Int): T {
        return list[position]
    }

    override fun getItemCount(): Int {
        return list.size
    }

    open fun getViewHolder(view: View, viewType: Int): BaseRecyclerAdapter.ViewHolder {
        return ViewHolder(view)
    }

    open fun setData(list: MutableList<T>) {
        // The passed list is kept rather than copied, so later addData and removeData calls change
        // the caller's list as well.
        this.list = list
        selectList.clear()
        for (i in list.indices) {
            selectList.add(false)
        }
        notifyDataSetChanged()
    }

    open fun addData(list: MutableList<T>) {
        try {

            if (!list.isEmpty()) {
                val p = this.list.size
                this.list.addAll(list)
                notifyDataSetChanged()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Appends one false flag per added item so selectList stays as long as list.
        for (i in list.indices) {
            selectList.add(false)
        }
    }

    fun addData(item: T) {
        addData(arrayListOf(item))
    }

    fun getData(): List<T> {
        return list
    }

    /** The property form Kotlin callers write (`adapter.data`, `adapter.data = items`). */
    @get:JvmName("dataProperty")
    @set:JvmName("dataProperty")
    var data: List<T>
        get() = getData()
        set(value) = setData(if (value is ArrayList<T>) value else value.toMutableList())

    fun isEmpty(): Boolean {
        return list.isEmpty()
    }

    abstract fun getView(parent: ViewGroup, viewType: Int): View

    abstract override fun onBindViewHolder(holder: ViewHolder, position: Int)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun removeData(item: T) {
        try {

            if (!list.isEmpty()) {
                list.remove(item)
                notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // After a removal every flag is rebuilt as false, so any earlier selection is lost.
        selectList.clear()
        for (i in list.indices) {
            selectList.add(false)
        }
    }

    fun setSelected(index: Int) {

        // An index past the end is ignored. For example, with 3 items setSelected(3) does nothing,
        // while setSelected(1) leaves [false, true, false].
        if (index <= selectList.size - 1) {
            if (selectList.size > 0) {
                for (i in 0 until selectList.size) {
                    selectList[i] = false
                }
            }
            selectList[index] = true
            notifyDataSetChanged()
        }
    }
}
