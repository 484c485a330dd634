package com.kw13.app.util

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

/**
 * Long-press drag to reorder a list shown in a RecyclerView (the home menu editor): the item moves
 * in the backing list and the adapter is told of the move, so the list is saved in the new order.
 */
object ListDragUtil {

    fun <T> initItemTouchHelper(list: MutableList<T>, recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        val callback = object : ItemTouchHelper.SimpleCallback(dragFlags, 0) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                if (from < 0 || to < 0 || from >= list.size || to >= list.size) {
                    return false
                }
                Collections.swap(list, from, to)
                adapter.notifyItemMoved(from, to)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
        }
        ItemTouchHelper(callback).attachToRecyclerView(recyclerView)
    }
}
