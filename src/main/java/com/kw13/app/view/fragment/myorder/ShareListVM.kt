/*
 * Manages the list of shared prescriptions by building a SecreteItemVM for each order bean and
 * giving each one the shared onEvent channel. Each on* method registers a lifecycle-bound observer
 * for one item event. It unwraps the emitting item and hands its bean, or a state flag, to the
 * caller's callback. Deletion calls the share-delete API through the caller's network transformer
 * and runs onSuccess only from the success handler.
 */
package com.kw13.app.view.fragment.myorder

import androidx.lifecycle.LifecycleOwner

import com.zenlenix.interfaces.Callback
import com.zenlenix.interfaces.Callback1
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.SafeValueUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.model.response.GetPrescriptions2
import com.kw13.app.model.response.GetPrescriptions2.PrescriptionOrderBean
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessFragment

import rx.functions.Action2

class ShareListVM : BaseOrdersVM<SecreteItemVM>() {

    /**
     * Same request as the BaseDecorator overload below; only the source of netTransformer differs.
     * Failures never reach onSuccess.
     */
    fun delete(ctx: BusinessFragment, bean: GetPrescriptions2.PrescriptionOrderBean, onSuccess: Callback) {
        DoctorHttp.api().deleteSharePrescription(bean.id).compose(ctx.netTransformer()).subscribe(object : SimpleNetAction<GetPrescriptions2.PrescriptionOrderBean>() {
            public override fun onSuccess(data: GetPrescriptions2.PrescriptionOrderBean) {
                onSuccess.call()
            }
        })
    }

    fun onDelete(owner: LifecycleOwner, callback: Callback1<PrescriptionOrderBean>) {
        this.onEvent.observerEvent(owner, SecreteItemVM.getEvent_delete()) { itemVm -> callback.call(itemVm.bean) }
    }

    fun onPublishStateChange(owner: LifecycleOwner, callback: Action2<SecreteItemVM, Boolean>) {
        // Passes penddingPublish, the requested target state, not the current isPublish value.
        this.onEvent.observerEvent(owner, SecreteItemVM.getEvent_publish()) { itemVm -> callback.call(itemVm, itemVm.penddingPublish) }
    }

    fun onSecreteStateChange(owner: LifecycleOwner, callback: Action2<SecreteItemVM, Boolean>) {
        // Passes isAllow as read when the event is handled, which is the value after the toggle.
        this.onEvent.observerEvent(owner, SecreteItemVM.getEvent_allow_purchase()) { itemVm -> callback.call(itemVm, SafeValueUtils.getBool(itemVm.isAllow)) }
    }

    fun onShare(owner: LifecycleOwner, callback: Callback1<PrescriptionOrderBean>) {
        this.onEvent.observerEvent(owner, SecreteItemVM.getEvent_share()) { itemVm -> callback.call(itemVm.bean) }
    }

    fun onShareOpenAgain(owner: LifecycleOwner, callback: Callback1<PrescriptionOrderBean>) {
        this.onEvent.observerEvent(owner, SecreteItemVM.getEvent_open_again()) { itemVm -> callback.call(itemVm.bean) }
    }

    fun onShowDetail(owner: LifecycleOwner, callback: Callback1<PrescriptionOrderBean>) {
        this.onEvent.observerEvent(owner, SecreteItemVM.getEvent_showDetail()) { itemVm -> callback.call(itemVm.bean) }
    }

    /**
     * Every item shares this list's onEvent, so one registration here covers events from all
     * items.
     */
    override fun createItemFromOrderBean(bean: PrescriptionOrderBean): SecreteItemVM {
        val vm = SecreteItemVM(bean, onEvent)

        // Uses observeForever with no owner, so the observer stays attached as long as the item
        // lives. It turns every isAllow change into an allow event carrying the item.
        vm.isAllow.observeForever { aBoolean -> onEvent.onEvent(SecreteItemVM.getEvent_allow_purchase(), vm) }

        return vm
    }

    /**
     * Counterpart of the BusinessFragment overload above, for callers that are decorators.
     */
    fun delete(ctx: BaseDecorator, bean: GetPrescriptions2.PrescriptionOrderBean, onSuccess: Callback) {
        DoctorHttp.api().deleteSharePrescription(bean.id).compose(ctx.netTransformer()).subscribe(object : SimpleNetAction<GetPrescriptions2.PrescriptionOrderBean>() {
            public override fun onSuccess(data: GetPrescriptions2.PrescriptionOrderBean) {
                onSuccess.call()
            }
        })
    }
}
