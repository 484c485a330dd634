/*
 * Keeps the list of simple-inquiry items chosen for a prescription and lets the user edit it in a
 * dialog. init stores the activity and fills the list by default from the config's
 * simpleConsultations, with every key checked. defaultRequest acts as a generation counter, so a
 * late config answer cannot overwrite a newer clear or update. showDialog marks a deep copy of the
 * config items with the current choices and reports every item back as checked or unchecked.
 */
package com.kw13.app.decorators.prescription.online.delegate

import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.ObjectUtils
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.response.SecreteInquiryForm
import com.kw13.app.view.dialog.ChangeInquiryDialog2
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.utils.buried.BuriedManager

import java.lang.ref.WeakReference

class ChangeInquiryDelegate {

    private val selection = mutableListOf<SecreteInquiryForm>()

    /**
     * Held weakly so the delegate does not keep the activity alive; until init runs, initDefault
     * and showDialog do nothing.
     */
    private var activity: WeakReference<BusinessActivity>? = null

    private var defaultRequest = 0

    private fun initDefault() {
        // Example: init makes the counter 1, and the user then saves through update, making it 2.
        // The pending callback still holds 1, so it is skipped and the user's choice stays.
        val request = ++defaultRequest
        activity?.get()?.run {
            ConfigUtils.safeGetConfig(kwLifecycleObserver, this) { config ->
                if (request == defaultRequest && isNotNullOrEmpty(config.simpleConsultations)) {
                    // initDefault does not clear first; clear empties the list before calling it.
                    selection.addAll(config.simpleConsultations.map { SecreteInquiryForm(it.key, 1) })
                }
            }
        }
    }

    fun clear() {
        selection.clear()
        initDefault()
    }

    /**
     * Returns the backing list itself, so a later clear or update changes what callers already
     * hold.
     */
    fun getSelection(): List<SecreteInquiryForm> = selection

    fun init(activity: BusinessActivity) {
        this.activity = WeakReference(activity)
        initDefault()
    }

    fun showDialog() {
        showDialog {
            update(it)
        }
    }

    fun update(data: List<SecreteInquiryForm>?) {
        // Bumping the counter cancels any default load still in flight.
        defaultRequest++
        selection.clear()
        // Null or empty input leaves the selection empty.
        if (isNotNullOrEmpty(data)) {
            data?.let {
                selection.addAll(it)
            }
        }
    }

    private var dialogDesc: String = "若患者有下列已选择的症状，则不可购买处方"

    fun updateDialogDesc(desc: String) {
        dialogDesc = desc
    }

    fun showDialog(onSaveCallBack: (list: List<SecreteInquiryForm>) -> Unit) {
        activity?.get()?.run {
            ConfigUtils.safeGetConfig(kwLifecycleObserver, this) {
                if (it.simpleConsultations.isNullOrEmpty()) {
                    ToastUtils.show("数据异常，请稍后再试")
                    return@safeGetConfig
                }

                KwDataEvent.onEvent("home_share_prescription_update_simple_inquiry", null)
                BuriedManager.onClickEven("a2084")

                // The flags below are set on a deep copy so that the config's own objects stay
                // unchanged.
                val localSimpleConsultations = ObjectUtils.deepClone(it.simpleConsultations)
                localSimpleConsultations.forEachIndexed { index, simpleInquiryForm ->
                    simpleInquiryForm.position = index
                    // Keys in the current selection take their checked state from is_check. Keys
                    // absent from it are shown unchecked and marked hasRemoved.
                    selection.firstOrNull { it.key == simpleInquiryForm.key }?.let {
                        simpleInquiryForm.selection = it.is_check == 1
                        simpleInquiryForm.hasRemoved = false
                    } ?: run {
                        simpleInquiryForm.selection = false
                        simpleInquiryForm.hasRemoved = true
                    }
                }

                ChangeInquiryDialog2(localSimpleConsultations, dialogDesc, { list ->
                    onSaveCallBack(
                        list.map {
                            // Every item comes back, including unchecked ones: selected ones get
                            // 1, the rest get 0.
                            SecreteInquiryForm(it.key, if (it.selection) 1 else 0)
                        }
                    )
                    KwDataEvent.onEvent("home_share_prescription_update_simple_inquiry_save", null)
                    BuriedManager.onClickEven("a2085")
                }).show<ChangeInquiryDialog2>(supportFragmentManager)
            }
        }
    }
}
