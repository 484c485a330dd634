/*
 * Shows groups of similar herbs, each group as one row holding its own nested list bound through
 * LikeHerbItemAdapter.
 */
package com.kw13.app.dialog

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.AbsBaseRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.kw13.app.R
import com.kw13.app.model.bean.HerbsBean

/**
 * 可以替换的药材
 */
class LikeHerbListAdapter(private val ctx: Context, private val changeCallBack: () -> Unit): UniversalRVAdapter<List<HerbsBean>>(ctx, R.layout.item_herb_like_medicine) {

    override fun onBindViewHolder(holder: UniversalRVVH?, item: List<HerbsBean>, position: Int) {
        holder?.apply {
            // A new item adapter and layout manager are made on every bind. Selection survives
            // because it is kept on the HerbsBean objects, and all groups share the one
            // changeCallBack.
            val adapter: AbsBaseRVAdapter<HerbsBean, UniversalRVVH> = LikeHerbItemAdapter(ctx, changeCallBack)
            adapter.setData(item)
            (getView(com.zenlenix.R.id.recycler) as RecyclerView).layoutManager = LinearLayoutManager(ctx)
            (getView(com.zenlenix.R.id.recycler) as RecyclerView).adapter = adapter
        }
    }

}
