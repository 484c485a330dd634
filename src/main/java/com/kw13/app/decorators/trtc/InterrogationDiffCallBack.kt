/*
 * Lets DiffUtil compute the changes between two snapshots of waiting items. Rows with the same
 * videoId are matched as one entry, and a matched row is redrawn only when equals reports a
 * difference.
 */
package com.kw13.app.decorators.trtc

import androidx.recyclerview.widget.DiffUtil
import com.kw13.app.model.response.InterrogationData

/**
 * 待接诊列表比对
 */
class InterrogationDiffCallBack(current: List<InterrogationData.InterrogationItem>,
                                next: List<InterrogationData.InterrogationItem>) : DiffUtil.Callback() {
    private val oldList = current
    private val newList = next

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldData = oldList[oldItemPosition]
        val newData = newList[newItemPosition]

        // Identity here is videoId, while the queue diff in InterrogationDataUtil counts new
        // members by memberId.
        return oldData.videoId == newData.videoId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldData = oldList[oldItemPosition]
        val newData = newList[newItemPosition]
        return oldData == newData
    }
}
