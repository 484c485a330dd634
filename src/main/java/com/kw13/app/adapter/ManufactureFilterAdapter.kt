/*
 * Shows manufacturer names as tags, with only one checked at a time. Binding colors each tag green
 * or gray from its isCheck flag. A tap rewrites the flags across the whole list so only the tapped
 * index stays checked, redraws every row, and then passes the chosen bean to the optional
 * listener.
 */
package com.kw13.app.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.model.bean.AllManufactureBean

class ManufactureFilterAdapter(manufactureList: List<AllManufactureBean.ManufactureBean>) : BaseAdapter<ManufactureFilterAdapter.ViewHolder, AllManufactureBean.ManufactureBean>(
    manufactureList
) {

    private var tagClickListener: OnTagClickListener? = null

    fun setOnTagClickListener(listener: OnTagClickListener) {
        tagClickListener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_order_filter_tag, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, data: AllManufactureBean.ManufactureBean) {
        holder.tag.text = data.name
        // Both branches set the text color and the background, so a recycled view never keeps the
        // look of the other state.
        if (data.isCheck) {
            holder.tag.setTextColor(Color.parseColor("#ff12926e"))
            holder.tag.setBackgroundResource(R.drawable.bg_circle_corner_light_green_3dp)
        } else {
            holder.tag.setTextColor(Color.parseColor("#666666"))
            holder.tag.setBackgroundResource(R.drawable.bg_circle_corner_light_gray_3dp)
        }
        holder.tag.setOnClickListener {
            // Flags are rewritten before the listener runs, so the list already holds the new
            // selection when the listener is called.
            updateCheckedState(position)
            tagClickListener?.onClick(data)
        }
    }

    private fun updateCheckedState(i: Int) {
        // For example, with three tags and i = 1 the flags become false, true, false; tapping a
        // tag that is already checked leaves it checked.
        list.forEachIndexed { index, bean ->
            bean.isCheck = index == i
        }
        notifyDataSetChanged()
    }


    interface OnTagClickListener {
        fun onClick(data: AllManufactureBean.ManufactureBean)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tag: TextView = itemView.findViewById(R.id.tv_manufacture_tag)
    }
}
