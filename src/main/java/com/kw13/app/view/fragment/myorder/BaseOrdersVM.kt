/*
 * Base list view model that turns order beans into item view models through the subclass's
 * createItemFromOrderBean and holds them in itemList. It also carries a long-click stream and a
 * keyed event channel that list items and screens can share.
 */
package com.kw13.app.view.fragment.myorder

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.zenlenix.interfaces.Callback1
import com.kw13.app.extensions.updateList
import com.kw13.app.model.response.GetPrescriptions2
import com.kw13.lib.databinding.KwViewModel
import com.kw13.lib.databinding.livedata.DiffLiveData

/**
 * 基类列表
 */
abstract class BaseOrdersVM<ITEM : BaseOrderItemVM> : KwViewModel<List<ITEM>>() {

    val longClick: DiffLiveData<GetPrescriptions2.PrescriptionOrderBean> = DiffLiveData.createNoNull()
    var onEvent: EventOmitter<ITEM> = EventOmitter()
    var itemList: MutableLiveData<List<ITEM>> = MutableLiveData()

    /**
     * With clear true the list is emptied before the mapped orders are added, so null orders with
     * clear true leave an empty list. With clear false, 10 existing items plus 5 orders give 15
     * items in arrival order.
     */
    fun appendItems(orders: List<GetPrescriptions2.PrescriptionOrderBean>?, clear: Boolean) {
        this.itemList.updateList { itemList ->
            if (clear) itemList.clear()
            orders?.let { list ->
                list.forEach { itemList.add(createItemFromOrderBean(it)) }
            }
            itemList
        }
    }

    abstract fun createItemFromOrderBean(bean: GetPrescriptions2.PrescriptionOrderBean): ITEM

    fun onItemLongClick(owner: LifecycleOwner, callback: Callback1<GetPrescriptions2.PrescriptionOrderBean>) {
        // Each call adds one more observer, so registering twice for one owner runs the callback
        // twice per long click.
        longClick.observe(owner) { callback.call(it) }
    }
}
