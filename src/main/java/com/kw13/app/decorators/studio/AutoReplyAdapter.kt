/*
 * Binds each Replay's name and content into an item_auto_replay row and forwards taps on the edit
 * view to onEditClick, which does nothing until a caller assigns it.
 */
package com.kw13.app.decorators.studio

import android.content.Context

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.model.bean.AutoReplyBean.Replay

class AutoReplyAdapter(context: Context) : UniversalRVAdapter<Replay>(context, R.layout.item_auto_replay) {

    var onEditClick : ((Replay) ->Unit)? = null

    override fun onBindViewHolder(vh: UniversalRVVH?, item: Replay?, position: Int) {
        if (item == null || vh == null) return
        vh.setText(R.id.tvTitle, item.name)
        vh.setText(R.id.tvContent, item.content)
        // The listener is reattached on every bind, so a recycled row reports the item it
        // currently shows.
        vh.getView<android.view.View>(R.id.tvEdit).onClick {
            onEditClick?.invoke(item)
        }
    }

}
