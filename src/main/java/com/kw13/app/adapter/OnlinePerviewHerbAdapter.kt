/*
 * Shows herb entries as one text line each in a RecyclerView; BaseAdapter hands each HerbsBean to
 * onBindViewHolder, which forwards it to the holder, and the holder writes the whole line with one
 * text assignment.
 */
package com.kw13.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.databinding.ItemOnlinePerviewHerbBinding
import com.kw13.app.extensions.formatNoZero
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.model.bean.HerbsBean

class OnlinePerviewHerbAdapter(list: List<HerbsBean>) : BaseAdapter<OnlinePerviewHerbAdapter.HerbViewHolder, HerbsBean>(list) {

    class HerbViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemOnlinePerviewHerbBinding.bind(view)

        fun onBind(position: Int, data: HerbsBean) {
            // The line is name, a full-width colon, the value formatted by formatNoZero, then
            // unit; special_manufacture is added in parentheses only when isspecial passes isY and
            // that text passes isNotNullOrEmpty, otherwise an empty string is appended.
            val name = StringBuilder(data.name + "：" + data.value.formatNoZero() + data.unit)
                .append(
                    if (data.isspecial.isY() && data.special_manufacture.isNotNullOrEmpty()) {
                        "(${data.special_manufacture})"
                    } else ""
                )
                .toString()
            binding.name.text = name
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): HerbViewHolder {
        return HerbViewHolder(inflater.inflate(R.layout.item_online_perview_herb, parent, false))
    }

    override fun onBindViewHolder(holder: HerbViewHolder, position: Int, data: HerbsBean) {
        holder.onBind(position, data)
    }

}
