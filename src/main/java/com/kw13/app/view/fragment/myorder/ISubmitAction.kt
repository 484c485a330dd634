/*
 * Actions a submitted-order item can trigger, such as share, chat, cancel, delete, reorder and
 * logistics. Each action receives the affected SubmitItemVM.
 */
package com.kw13.app.view.fragment.myorder

interface ISubmitAction {
    fun onCloseSendTip(vm: SubmitItemVM)

    fun onSendTip(vm: SubmitItemVM)

    fun onShareSendPatient(vm: SubmitItemVM)

    fun onShowChat(vm: SubmitItemVM)

    fun onService(vm: SubmitItemVM)

    fun onCancel(vm: SubmitItemVM)

    fun onDelete(vm: SubmitItemVM)

    fun onShowDetail(vm: SubmitItemVM)

    fun onOpenAgain(vm: SubmitItemVM)

    fun onViewLogistics(vm: SubmitItemVM)

    fun onLongClick(vm: SubmitItemVM)
}
