/*
 * A list of waiting interrogations. It fills from InterrogationDataUtil's waiting data and adds an
 * updateDataList overload that diffs one group at a time. The adapter's list keeps
 * re-interrogation items before the rest, so new items go to the head of their group. Each change
 * sends its own notification, which the DefaultItemAnimator animates.
 */
package com.kw13.app.view.fragment.trtc

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import com.zenlenix.utils.SafeValueUtils
import com.kw13.app.R
import com.kw13.app.decorators.trtc.InterrogationDataUtil
import com.kw13.app.model.response.InterrogationData

class InterrogationWaitingListFragment : InterrogationListFragment() {

    override val initDataList: List<InterrogationData.InterrogationItem>
        get() = SafeValueUtils.getList(InterrogationDataUtil.getInstance().waitingInterrogationData)

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // This runs after super, which must already have set recyclerView.
        recyclerView.itemAnimator = DefaultItemAnimator()
    }

    /**
     * Call this only after onSafeViewCreated, because it reads the adapter directly. Items are
     * matched by videoId, and only within the group chosen by isReInterrogation.
     */
    fun updateDataList(dataList: List<InterrogationData.InterrogationItem>, isReInterrogation: Boolean) {
        //原有的数据中复诊患者与非复诊患者
        val allRemainItems = adapter.datas
        val originReInterrogationItems = allRemainItems.filter { it.isReInterrogation }
        val originNotReInterrogationItems = if (isReInterrogation) originReInterrogationItems else allRemainItems.filter { !it.isReInterrogation }

        //获取需要移除的数据
        val needRemoveItemList = originNotReInterrogationItems.filter { item -> dataList.none { item.videoId == it.videoId } }
        //获取需要新插入的数据
        val needInsertItemList = dataList.filter { originNotReInterrogationItems.none { item -> item.videoId == it.videoId } }

        //移除数据
        needRemoveItemList.forEach { removeItem ->
            val findRemoveItem = adapter.datas.find { it.videoId == removeItem.videoId } ?: return@forEach
            adapter.datas.indexOf(findRemoveItem).let {
                adapter.datas.removeAt(it)
                adapter.notifyItemRemoved(it)
            }
        }

        //插入数据
        val notifyIndex = if (isReInterrogation) 0 else originReInterrogationItems.size
        adapter.datas.addAll(notifyIndex, needInsertItemList)
        adapter.notifyItemRangeInserted(notifyIndex,needInsertItemList.size)
        checkAndShowEmpty()
    }


    override val emptyLayout: Int
        get() = R.layout.layout_interrogation_waiting_empty

    override val listType: String
        get() = LIST_TYPE_WAITING

}
