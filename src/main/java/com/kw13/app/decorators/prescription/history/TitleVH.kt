package com.kw13.app.decorators.prescription.history

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import me.drakeet.multitype.ItemViewBinder

/** A section header of the search results ("患者", "处方"): the String item as a grey title row. */
class TitleVH : ItemViewBinder<String, UniversalRVVH>() {

    override fun onBindViewHolder(holder: UniversalRVVH, item: String) {
        (holder.convertView as TextView).text = item
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UniversalRVVH {
        val density = parent.resources.displayMetrics.density
        val title = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding((15 * density).toInt(), (10 * density).toInt(), (15 * density).toInt(), (6 * density).toInt())
            setTextColor(Color.parseColor("#999999"))
            textSize = 13f
        }
        return UniversalRVVH.getHolder(title)
    }
}
