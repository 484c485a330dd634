/*
 * Turns taps on submitted-order list items into events the hosting screen can react to. Each
 * SubmitItemVM is built with one shared action object, and that object pushes the tapped item into
 * one stream per action. The screen subscribes through the matching on... methods, passing a
 * LifecycleOwner and a callback. Most callbacks get the item's order bean, but chat, detail and
 * service callbacks get the whole item.
 */
package com.kw13.app.view.fragment.myorder

import androidx.lifecycle.LifecycleOwner
import com.zenlenix.interfaces.Callback1
import com.kw13.app.model.response.GetPrescriptions2
import com.kw13.lib.databinding.livedata.DiffLiveData

class SubmitListVM : BaseOrdersVM<SubmitItemVM>() {
    /**
     * Every item gets the same submitAction, so a click on any row lands in this list's streams.
     */
    override fun createItemFromOrderBean(bean: GetPrescriptions2.PrescriptionOrderBean): SubmitItemVM {
        return SubmitItemVM(bean, submitAction)
    }

    /**
     * Each stream holds the item that last fired its action. The on... registration methods below
     * read from these streams.
     */
    private val openAgain = DiffLiveData.createNoNull<SubmitItemVM>()
    private val showDetail = DiffLiveData.createNoNull<SubmitItemVM>()
    private val shareSendPatient = DiffLiveData.createNoNull<SubmitItemVM>()
    private val service = DiffLiveData.createNoNull<SubmitItemVM>()
    private val cancel = DiffLiveData.createNoNull<SubmitItemVM>()
    private val viewLogistics = DiffLiveData.createNoNull<SubmitItemVM>()
    private val delete = DiffLiveData.createNoNull<SubmitItemVM>()
    private val showChat = DiffLiveData.createDefault<SubmitItemVM>()

    //提示分享发给患者
    private val sendTip = DiffLiveData.createDefault<SubmitItemVM>()
    //关闭患者分享处方提示
    private val closeSendTip = DiffLiveData.createDefault<SubmitItemVM>()

    /**
     * Forwards each item action into its stream. Most handlers use postValue, which queues
     * delivery to the main thread, so those handlers can be called from any thread.
     */
    private val submitAction = object : ISubmitAction {
        override fun onLongClick(vm: SubmitItemVM) {
            // A long click forwards the order bean itself rather than the item wrapper.
            longClick.postValue(vm.bean)
        }

        override fun onOpenAgain(vm: SubmitItemVM) {
            openAgain.postValue(vm)
        }

        override fun onShareSendPatient(vm: SubmitItemVM) {
            shareSendPatient.postValue(vm)
        }

        override fun onService(vm: SubmitItemVM) {
            service.postValue(vm)
        }

        override fun onShowDetail(vm: SubmitItemVM) {
            showDetail.postValue(vm)
        }

        override fun onCancel(vm: SubmitItemVM) {
            // Cancel and delete assign value directly instead of posting it. Observers then run at
            // once on the calling thread, so these two handlers need to be called from the main
            // thread.
            cancel.value = vm
        }

        override fun onViewLogistics(vm: SubmitItemVM) {
            viewLogistics.postValue(vm)
        }

        override fun onDelete(vm: SubmitItemVM) {
            delete.value = vm
        }

        override fun onShowChat(vm: SubmitItemVM) {
            showChat.postValue(vm)
        }

        override fun onSendTip(vm: SubmitItemVM) {
            sendTip.postValue(vm)
        }

        override fun onCloseSendTip(vm: SubmitItemVM) {
            closeSendTip.postValue(vm)
        }
    }

    /**
     * The observer is bound to the owner's lifecycle. The callback receives the order bean taken
     * out of the tapped item.
     */
    fun onSubmitSendPatient(owner: LifecycleOwner, callback: Callback1<GetPrescriptions2.PrescriptionOrderBean>) {
        shareSendPatient.observe(owner) {
            callback.call(it.bean)
        }
    }

    fun onSendTip(owner: LifecycleOwner, callback: Callback1<GetPrescriptions2.PrescriptionOrderBean>) {
        sendTip.observe(owner) {
            callback.call(it.bean)
        }
    }

    fun onCloseTip(owner: LifecycleOwner, callback: Callback1<GetPrescriptions2.PrescriptionOrderBean>) {
        closeSendTip.observe(owner) {
            callback.call(it.bean)
        }
    }


    /**
     * The chat, detail and service registrations pass the whole item, so callers can reach more
     * than the bean.
     */
    fun onShowChat(owner: LifecycleOwner, callback: Callback1<SubmitItemVM>) {
        showChat.observe(owner) {
            callback.call(it)
        }
    }

    fun onSubmitCancel(owner: LifecycleOwner, callback: Callback1<GetPrescriptions2.PrescriptionOrderBean>) {
        cancel.observe(owner) {
            callback.call(it.bean)
        }
    }

    fun onViewLogistics(owner: LifecycleOwner, callback: Callback1<GetPrescriptions2.PrescriptionOrderBean>) {
        viewLogistics.observe(owner) {
            callback.call(it.bean)
        }
    }

    fun onSubmitDelete(owner: LifecycleOwner, callback: Callback1<GetPrescriptions2.PrescriptionOrderBean>) {
        delete.observe(owner) {
            callback.call(it.bean)
        }
    }

    fun onShowSubmitDetail(owner: LifecycleOwner, callback: Callback1<SubmitItemVM>) {
        showDetail.observe(owner) {
            callback.call(it)
        }
    }

    fun onService(owner: LifecycleOwner, callback: Callback1<SubmitItemVM>) {
        service.observe(owner) {
            callback.call(it)
        }
    }

    /**
     * Reopening an order hands the callback only the bean of the item that was tapped.
     */
    fun onOpenAgain(owner: LifecycleOwner, callback: Callback1<GetPrescriptions2.PrescriptionOrderBean>) {
        openAgain.observe(owner) {
            callback.call(it.bean)
        }
    }
}
