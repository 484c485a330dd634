/*
 * Shows manufacture States as tags whose colours reflect each state's isCheck flag. Tapping a tag
 * makes it the only checked state in the list, redraws every row, and then reports the tapped
 * state to an optional listener.
 */
package com.kw13.app.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.model.bean.AllManufactureBean.States

class StateFilterAdapter(manufactureList: MutableList<States>) :
    BaseAdapter<StateFilterAdapter.ViewHolder, States>(manufactureList) {

    /**
     * Optional; when it is null, taps still update the selection but notify no one.
     */
    private var onTagClickListener: OnTagClickListener? = null

    fun setOnTagClickListener(listener: OnTagClickListener) {
        onTagClickListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, data: States) {
        holder.tag.text = data.name
        // The checked and unchecked colours and backgrounds are applied in both branches, so
        // recycled views never keep a stale style.
        if (data.isCheck) {
            holder.tag.setTextColor(Color.parseColor("#ff12926e"))
            holder.tag.setBackgroundResource(R.drawable.bg_circle_corner_light_green_3dp)
        } else {
            holder.tag.setTextColor(Color.parseColor("#666666"))
            holder.tag.setBackgroundResource(R.drawable.bg_circle_corner_light_gray_3dp)
        }
        // The click uses the position captured at bind time. That position stays correct because
        // checkOnly rebinds every row.
        holder.tag.setOnClickListener {
            checkOnly(position)
            onTagClickListener?.onClick(data)
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(
            inflater.inflate(
                R.layout.item_order_filter_tag,
                parent,
                false
            )
        )
    }

    /**
     * Marks only position as checked and all other items as unchecked. For example, with three
     * items and a tap on index 1, the flags become false, true, false.
     */
    private fun checkOnly(position: Int) {
        if (list.size > 0) {
            for (i in list.indices) {
                // Writes into the shared list items directly, so callers holding the same list see
                // the new flags.
                list[i]!!.isCheck = i == position
            }
        }
        // Notifies even when the list is empty.
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tag: TextView = itemView.findViewById(R.id.tv_manufacture_tag)
    }

    /**
     * Receives the tapped States after its isCheck flag has already been set.
     */
    interface OnTagClickListener {
        fun onClick(data: States)
    }
}
