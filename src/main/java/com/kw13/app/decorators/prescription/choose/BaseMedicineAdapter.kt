/*
 * Base recycler adapter for medicine rows that sends a tap on the row, or on its delete icon, to
 * optional callbacks along with the item that row holds.
 */
package com.kw13.app.decorators.prescription.choose

import android.content.Context
import androidx.annotation.LayoutRes
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.kw13.app.R

abstract class BaseMedicineAdapter<T>(
    ctx: Context,
    @LayoutRes layoutId: Int
) : UniversalRVAdapter<T>(ctx, layoutId) {
    private var clickCallback: ((T) -> Unit)? = null
    private var deleteCallback: ((T) -> Unit)? = null

    override fun onCreateViewHolder(holder: UniversalRVVH, viewType: Int) {
        super.onCreateViewHolder(holder, viewType)
        holder.itemView.setOnClickListener {
            // The item is looked up when the tap happens, not when the holder is created.
            val item = holder.getItem<T>(this)
            clickCallback?.invoke(item)
        }
        holder.setOnClickListener(R.id.ic_delete) {
            val item = holder.getItem<T>(this)
            deleteCallback?.invoke(item)
        }
    }

    /**
     * Only one callback is kept, so a later call replaces the earlier one. Taps made before any
     * call do nothing.
     */
    fun onClick(block: (T) -> Unit) {
        clickCallback = block
    }

    fun onDelete(block: (T) -> Unit) {
        this.deleteCallback = block
    }
}
