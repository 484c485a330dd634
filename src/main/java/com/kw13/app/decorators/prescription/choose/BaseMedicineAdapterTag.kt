/*
 * Same click and delete wiring as BaseMedicineAdapter, except that the delete tap is bound to the
 * ivDelete view instead of ic_delete.
 */
package com.kw13.app.decorators.prescription.choose

import android.content.Context
import androidx.annotation.LayoutRes
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.kw13.app.R

abstract class BaseMedicineAdapterTag<T>(
    ctx: Context,
    @LayoutRes layoutId: Int
) : UniversalRVAdapter<T>(ctx, layoutId) {
    private var clickCallback: ((T) -> Unit)? = null
    private var deleteCallback: ((T) -> Unit)? = null

    override fun onCreateViewHolder(holder: UniversalRVVH, viewType: Int) {
        super.onCreateViewHolder(holder, viewType)
        holder.itemView.setOnClickListener {
            // The item is fetched at tap time from the holder, not captured when the listener is
            // set.
            val item = holder.getItem<T>(this)
            clickCallback?.invoke(item)
        }
        holder.setOnClickListener(R.id.ivDelete) {
            val item = holder.getItem<T>(this)
            deleteCallback?.invoke(item)
        }
    }

    fun onClick(block: (T) -> Unit) {
        clickCallback = block
    }

    /**
     * A second call replaces the earlier delete callback. With none set, delete taps are ignored.
     */
    fun onDelete(block: (T) -> Unit) {
        this.deleteCallback = block
    }
}
