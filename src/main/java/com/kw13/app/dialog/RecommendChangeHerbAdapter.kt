/*
 * Adapter for herb rows that need replacing. Each row shows the herb's name and a nested vertical
 * list of its replaceData, shown by a RecommendChangeHerbItemAdapter. The nested adapter and
 * layout manager are rebuilt on every bind, so a recycled row always shows the current herb's
 * replacements.
 */
package com.kw13.app.dialog

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.HerbsBean
import com.kw13.lib.view.itemdecoration.RecyclerDivider

class RecommendChangeHerbAdapter(
    private val ctx: Context
) : UniversalRVAdapter<HerbsBean>(ctx, R.layout.item_herb_lack_medicine) {
    override fun onBindViewHolder(holder: UniversalRVVH?, item: HerbsBean, position: Int) {
        holder?.run {
            setText(R.id.tvHerbName, item.name.safeValue())
            // A new child adapter per bind keeps a recycled row from showing another herb's
            // replacements.
            val adapter = RecommendChangeHerbItemAdapter(ctx)
            adapter.setData(item.replaceData)
            // The nested list's id comes from the com.zenlenix library's R, not the app's.
            val recyclerView: RecyclerView = getView(com.zenlenix.R.id.recycler) as RecyclerView
            recyclerView.layoutManager = LinearLayoutManager(ctx)
            recyclerView.adapter = adapter
            // Recycled rows keep their decorations, so the 10 dp bottom divider is added only once
            // per RecyclerView.
            if (recyclerView.itemDecorationCount <= 0) {
                recyclerView.addItemDecoration(
                    RecyclerDivider.Build()
                        .setType(RecyclerDivider.TYPE_BOTTOM)
                        .setSize(DisplayUtils.dip2px(ctx, 10))
                        .build()
                )
            }
        }
    }
}
