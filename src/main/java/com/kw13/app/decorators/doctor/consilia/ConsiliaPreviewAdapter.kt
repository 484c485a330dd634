/*
 * Binds one row per visit in a vertical timeline. Each row gets its title and time, and its
 * connector lines are shown or hidden by its position in the list. The row also holds a nested
 * list of the visit's child items, drawn by ConsiliaPreviewInnerAdapter. A new inner adapter and
 * layout manager are attached to that nested list on every bind.
 */
package com.kw13.app.decorators.doctor.consilia

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.kw13.app.R
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.ConsiliaPreviewItem

class ConsiliaPreviewAdapter(val context: Context) : UniversalRVAdapter<ConsiliaPreviewItem>(context, R.layout.item_consilia_preview) {
    override fun onBindViewHolder(holder: UniversalRVVH?, item: ConsiliaPreviewItem?, position: Int) {
        if (holder == null || item == null) return

        holder.setText(R.id.tvConsiliaType, item.title)
        holder.setText(R.id.tvConsiliaTime, item.time)

        val vLineTop: View = holder.getView(R.id.vLineTop)
        val vLineFull: View = holder.getView(R.id.vLineFull)
        val vLineMiddle: View = holder.getView(R.id.vLineMiddle)
        val rvData: RecyclerView = holder.getView(R.id.rvData) as RecyclerView

        // True only for the final row; for example, with itemCount 3 it is true at position 2.
        val lastVHBinded = (position == itemCount - 1)


        // The top connector is hidden on the first row and the full-length connector is hidden on
        // the last row. The short middle connector appears only on the last row, and only when
        // that row has children.
        vLineTop.setVisible(position != 0)
        vLineFull.setVisible(!lastVHBinded)
        vLineMiddle.setVisible(lastVHBinded && !item.data.isNullOrEmpty())

        //inner adapter
        val innerAdapter = ConsiliaPreviewInnerAdapter(item.data)
        rvData.layoutManager = LinearLayoutManager(context)
        rvData.adapter = innerAdapter
        rvData.setVisible(!item.data.isNullOrEmpty())
    }
}
