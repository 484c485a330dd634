/*
 * Adapter for dialog option lists. The three styling values given to the adapter are passed on to
 * each view holder. Each row shows the item's name, a tip and a selection icon. When showSelection
 * is on and the item reports itself selected, the icon is shown and both texts use
 * selectionTextColor. Otherwise both texts use a fixed #333333.
 */
package com.kw13.app.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.DialogItem

/**
 * @description dialog 列表 Adapter
 */
class DialogItemAdapter(
    list: List<DialogItem>,
    private val showSelection: Boolean,
    private val selectionTextColor: Int,
    private val selectionIcon: Int
) : BaseAdapter<DialogItemAdapter.DialogViewHolder, DialogItem>(list) {

    override fun onBindViewHolder(holder: DialogViewHolder, position: Int, data: DialogItem) {
        holder.onBind(position, data)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): DialogViewHolder {
        return DialogViewHolder(
            inflater.inflate(R.layout.item_dialog, parent, false),
            showSelection,
            selectionTextColor,
            selectionIcon
        )
    }

    class DialogViewHolder(
        view: View,
        private val showSelection: Boolean,
        private val selectionTextColor: Int,
        private val selectionIcon: Int
    ) :
        RecyclerView.ViewHolder(view) {

        private val valueView = view.findViewById<TextView>(R.id.tvValue)
        private val tipView = view.findViewById<TextView>(R.id.tipView)
        private val selectionView = view.findViewById<ImageView>(R.id.ivSelection)

        fun onBind(position: Int, data: DialogItem) {
            valueView.text = data.getItemName()
            tipView.text = data.getItemTip().safeValue()
            // The icon is set on every bind even when it is hidden, so a recycled row always
            // carries the current selectionIcon.
            selectionView.setImageResource(selectionIcon)

            // The tip view's visibility follows whether getItemTip returns a non-empty value.
            tipView.setVisible(data.getItemTip().isNotNullOrEmpty())
            selectionView.setVisible(showSelection && data.isSelected())

            // Selection styling needs both the adapter flag and the item's own state. For example,
            // with showSelection false even a selected item stays #333333 with no icon.
            val color =
                if (showSelection && data.isSelected()) selectionTextColor else Color.parseColor("#333333")
            valueView.setTextColor(color)
            tipView.setTextColor(color)
        }
    }
}
