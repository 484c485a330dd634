/*
 * Shows a bottom sheet with a title, a close icon and a RecyclerView of DialogItem rows separated
 * by dividers. DialogItemAdapter renders the rows and can mark a selection with the given colour
 * and icon. Tapping a row closes the sheet and hands that row's item to the OnItemClickListener.
 * Lists longer than maxItem get a capped list height.
 */
package com.kw13.app.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.adapter.BaseAdapter
import com.kw13.app.adapter.DialogItemAdapter
import com.kw13.app.extensions.onClick
import com.kw13.app.model.bean.DialogItem
import com.kw13.app.util.buried.BuriedDialog
import com.kw13.app.widget.DividerItemDecoration

class BottomItemDialog(
    context: Context,
    title: String,
    list: List<DialogItem>,
    listener: OnItemClickListener,
    maxItem: Int = 6,
    showSelection: Boolean = false,
    selectionTextColor: Int = Color.parseColor("#69B991"),
    selectionIcon: Int = R.drawable.ic_selection_green
) : BuriedDialog(context, R.style.ActionSheetDialogStyle) {

    /**
     * The adapter is built before init runs, so the click listener and the RecyclerView in init
     * can use it.
     */
    val adapter: DialogItemAdapter = DialogItemAdapter(list, showSelection, selectionTextColor, selectionIcon)

    interface OnItemClickListener {
        fun onItemClick(item: DialogItem)
    }

    init {
        if (window != null) {
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_item_bottom, null)
        setContentView(view)
        view.findViewById<TextView>(R.id.title).setText(title)
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, view: View) {
                // Dismisses first, then reports the adapter's item at that position.
                dismiss()
                listener.onItemClick(adapter.getItemData(position))
            }
        })
        view.findViewById<RecyclerView>(R.id.content_list).setAdapter(adapter)
        val itemDecoration =
            DividerItemDecoration(
                1,
                1,
                ContextCompat.getColor(context, R.color.bottom_item_dialog_line)
            )
        view.findViewById<RecyclerView>(R.id.content_list).addItemDecoration(itemDecoration)
        view.findViewById<ImageView>(R.id.close).onClick { dismiss() }
        // A maxItem of -1 turns the cap off. Otherwise, a list longer than maxItem gets a height
        // of maxItem plus half a row, with each row counted as its height plus 1 px. For example,
        // with 8 items, maxItem 6 and a 48 px item height, (48 + 1) * 6.5 = 318.5, truncated to
        // 318 px. Shorter lists keep the layout's height.
        if (list.size > maxItem && maxItem != -1) {
            val height = (context.resources.getDimensionPixelSize(R.dimen.bottom_item_dialog_item_height) + 1) * (maxItem + 0.5f)
            view.findViewById<RecyclerView>(R.id.content_list).layoutParams.height = height.toInt()
        }
        // The window spans the full width and is anchored to the bottom edge.
        window!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes.gravity = Gravity.BOTTOM
    }
}
